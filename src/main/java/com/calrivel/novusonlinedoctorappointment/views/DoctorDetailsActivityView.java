/*
 * Groups the results of several separate doctor-detail requests: loading the details, checking
 * whether the doctor exists, adding to or removing from my doctors, and loading video appointment
 * time slots.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.DoctorDetailResponce;

public interface DoctorDetailsActivityView {
    void internetConnectError();
    void getDoctorDetailSuccess(DoctorDetailResponce doctorDetailResponce);
    void getDoctorDetailFailure();
    /**
     * The boolean is the answer itself; a check that could not complete goes to
     * checkDoctorExistFailure instead.
     */
    void checkDoctorExistSuccess(boolean response);
    void checkDoctorExistFailure();
    void addToMyDoctorSuccess();
    void addToMyDoctorFailure();
    void removeMyDoctorSuccess();
    void removeMyDoctorFailure();

    void getVideoAppointmentTimeSlotFailure();

    void getVideoAppointmentTimeSlotSuccess(ConsultingTimeSlotResponse consultingTimeSlotResponse);
}
