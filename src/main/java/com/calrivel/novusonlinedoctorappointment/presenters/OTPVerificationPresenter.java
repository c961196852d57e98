package com.calrivel.novusonlinedoctorappointment.presenters;

public interface OTPVerificationPresenter {
    /**
     * The OTP is made by the caller; checkOTP then compares it with the one entered.
     */
    public void sendOTP(String mobileNumber, String otp);

    public void checkOTP(String sentOtp, String enteredOtp);
}
