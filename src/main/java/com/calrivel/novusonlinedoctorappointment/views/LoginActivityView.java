/*
 * Declares the login outcomes, field errors for an empty or invalid phone number and an empty
 * password, and the result of sending the Firebase token to the server.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;

public interface LoginActivityView {
    void loginSuccess(UserProfileInfoResponse response);
    void loginError();
    void phoneNumberEmtyError();
    void phoneNumberValidationError();
    void passwordEmtyError();
    void internetConnectionError();

    void updateFirebaseTokenToServerSuccess();

    void updateFirebaseTokenToServerFailure();

}
