/*
 * A doctor search ends with a list of matches, a failure with no details, or no connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorData;

import java.util.List;

public interface SearchDoctorActivityView {
    void searchDoctorSuccess(List<SearchDoctorData> searchDoctorData);

    void searchDoctorFailure();

    void internetConnectionError();
}
