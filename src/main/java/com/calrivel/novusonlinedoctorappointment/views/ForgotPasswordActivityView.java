package com.calrivel.novusonlinedoctorappointment.views;

public interface ForgotPasswordActivityView {
    /**
     * Success hands over the user's id rather than a message.
     */
    void phoneNumberVerificationSuccess(int userId);
    void phoneNumberVerificationFailure(String message);
    void statusHide();
    void internetConnectionError();
}
