/*
 * One void call that fetches a user profile by int user id.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface MainActivityPresenter {

    public void getUserProfile(int userId);
}
