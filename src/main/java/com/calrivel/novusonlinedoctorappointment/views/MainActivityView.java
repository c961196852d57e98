/*
 * Receives the result of a user profile load: the full profile response on success, nothing on
 * error.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;

public interface MainActivityView {
    void getUserProfileRequestSuccess(UserProfileInfoResponse uerProfileResponse);
    void getUserProfileRequestError();
}
