/*
 * Declares whether a password change succeeded, failed, or could not connect.
 */
package com.calrivel.novusonlinedoctorappointment.views;

public interface NewPasswordActivityView {
    void passwordChangedSuccess();
    void passwordChangedFailure();
    void internetConnectionError();
}
