/*
 * Two argument-free void calls, one that loads address locations and one that loads categories.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface SearchForDoctorActivityPresenter {

    public void loadAddressLocation();

    public void loadCategory();
}
