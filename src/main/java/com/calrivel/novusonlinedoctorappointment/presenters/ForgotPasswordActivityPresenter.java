package com.calrivel.novusonlinedoctorappointment.presenters;

public interface ForgotPasswordActivityPresenter {

    /**
     * Identifies the user by phone number alone; no user id is needed yet.
     */
    public void verifyUser(String phoneNumber);

}
