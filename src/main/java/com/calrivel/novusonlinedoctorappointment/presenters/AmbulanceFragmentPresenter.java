/*
 * Declares one argument-free void request, so nothing is returned to the caller.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface AmbulanceFragmentPresenter {

    public void requestAmbulanceService();
}
