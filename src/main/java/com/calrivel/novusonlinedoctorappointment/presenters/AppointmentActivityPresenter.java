/*
 * The slot query takes int ids and a day string; the other two calls take doctorId as a String.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface AppointmentActivityPresenter {

    public void getConsultingTimeSlot(int doctorId, int clinicId, String day);

    public void getClinicDetail(String doctorId);

    public void getServices(String doctorId);
}
