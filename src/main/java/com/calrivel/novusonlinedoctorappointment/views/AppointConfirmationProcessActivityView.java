/*
 * Splits the results of booking without payment into plain and video appointment outcomes, each
 * with its own success and failure callback, plus one shared connectivity error.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.bookappointment.BookAppointmentResponse;

public interface AppointConfirmationProcessActivityView {
    void withoutPaymentFailure();

    void withoutPaymentSuccess(BookAppointmentResponse bookAppointmentResponse);

    void internetConnectionError();

    void withoutPaymentVideoAppointmentFailure();

    void withoutPaymentVideoAppointmentSuccess(BookAppointmentResponse bookAppointmentResponse);
}
