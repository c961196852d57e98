/*
 * Holds the callbacks for three loads an appointment screen uses: clinic details, services and
 * consulting time slots. Each success carries its parsed response and each failure carries
 * nothing, and there is one connectivity error for all three.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.ClinicDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicServicesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;

public interface AppointmentActivityView {
    void internetConnectError();
    void getClinicDetailsSuccess(ClinicDetailResponse clinicDetailResponse);

    void getClinicDetailsFailure();

    void getServicesFailure();

    void getServicesSuccess(ClinicServicesResponse clinicServicesResponse);

    void getConsultingtTimeSlotFailure();

    void getConsultingtTimeSlotSuccess(ConsultingTimeSlotResponse consultingTimeSlotResponse);


}
