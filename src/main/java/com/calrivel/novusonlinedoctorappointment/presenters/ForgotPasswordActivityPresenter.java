package com.calrivel.novusonlinedoctorappointment.presenters;

public interface ForgotPasswordActivityPresenter {

    /**
     * Identifies the user by email alone; no user id is needed yet.
     */
    public void verifyUser(String email);

}
