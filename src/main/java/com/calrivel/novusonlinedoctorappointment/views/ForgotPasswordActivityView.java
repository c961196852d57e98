package com.calrivel.novusonlinedoctorappointment.views;

public interface ForgotPasswordActivityView {
    /**
     * Success hands over an int code rather than a message.
     */
    void phoneNumberVerificationSuccess(int code);
    void phoneNumberVerificationFailure(String message);
    void statusHide();
    void internetConnectionError();
}
