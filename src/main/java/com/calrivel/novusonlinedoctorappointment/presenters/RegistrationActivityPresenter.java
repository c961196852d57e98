package com.calrivel.novusonlinedoctorappointment.presenters;

public interface RegistrationActivityPresenter {

    /**
     * Takes no Firebase token; login sends it through updateFirebaseTokenToServer.
     */
    public void postRegistration(String firstName, String lastName, String email, String phone, String password);
}
