package com.calrivel.novusonlinedoctorappointment.presenters;

public interface OTPVerificationPresenter {
    /**
     * The country code is sent separately here, but checkOTP takes only the mobile number.
     */
    public void sendOTP(String countryCode, String mobileNumber);

    public void checkOTP(String mobileNumber, String oTP);
}
