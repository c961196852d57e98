/*
 * Reports registration results and one error for each failed field check. isAgree is the only
 * method that returns a value, so the caller asks the screen for a boolean instead of notifying
 * it.
 */
package com.calrivel.novusonlinedoctorappointment.views;

public interface RegistrationActivityView {
    void registrationSuccess();
    void registrationErrorMsg(String errorMsg);
    void emailAddressEmptyError();
    void emailIdValidationErrorMsg();
    void firstNameEmptyError();
    void lastNameEmptyError();
    void contactNumberEmptyError();
    void phoneNumberValidationErrorMsg();
    void passwordEmptyMessage();
    boolean isAgree();
    void internetConnectionError();
    void checkBoxIAgreeError();
}
