package com.calrivel.novusonlinedoctorappointment.presenters;

public interface RegistrationActivityPresenter {

    /**
     * Takes the Firebase token at registration, unlike login, which sends it through
     * updateFirebaseTokenToServer.
     */
    public void postRegistration(String userName, String emailId, String mobileNo, String password, String firebaseToken);
}
