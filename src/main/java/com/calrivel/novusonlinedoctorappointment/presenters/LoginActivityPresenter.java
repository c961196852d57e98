/*
 * Logs in by phone number and password, with a separate call that sends an UpdateDeviceIdParam;
 * both calls return void.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.pojo.UpdateDeviceIdParam;

public interface LoginActivityPresenter {

    public void loginProcess(String phoneNumber, String password);
    public void updateFirebaseTokenToServer(UpdateDeviceIdParam updateDeviceIdParam);
}
