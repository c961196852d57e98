/*
 * Declares how an appointment history load reports a loaded response, a failure with its message,
 * or no connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryResponse;

public interface AppointmentHistoryFragmentView {
    void getAppointmentHistorySuccess(AppointmentHistoryResponse appointmentHistoryResponse);

    void getAppointmentHistoryFailure(String message);

    void noInternetConnection();
}
