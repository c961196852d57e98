/*
 * Lists the outcomes an ambulance request can report to its screen, with one method for each
 * outcome.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import java.util.List;

public interface AmbulanceFragmentView {
    void ambulanceServiceNotFound();
    void ambulanceServiceRequestSuccess(List listData);
    void ambulanceServiceRequestError();
    void internetConnectionError();
}
