/*
 * Reports OTP check results and whether sending an OTP succeeded.
 */
package com.calrivel.novusonlinedoctorappointment.views;

public interface OTPVeryficationActivityView {
    void otpValided();
    void otpInvalid();
    void sendOTPSuccess();
    void sendOTPFailure();
}
