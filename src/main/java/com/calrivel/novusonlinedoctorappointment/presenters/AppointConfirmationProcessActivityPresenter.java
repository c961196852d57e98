/*
 * Declares two void calls, one taking AppointmentParam and one taking VideoAppointmentParam, each
 * named for processing without payment.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;

public interface AppointConfirmationProcessActivityPresenter {

    public void withoutPaymentProcess(AppointmentParam doctorAppointment);

    public void withoutPaymentVideoAppointmentProcess(VideoAppointmentParam videoAppointmentParam);
}
