/*
 * One void call that sets a new password for an int user id.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface NewPasswordActivityPresenter {

    public void changePasswordOpration(String newPassword, int userId);
}
