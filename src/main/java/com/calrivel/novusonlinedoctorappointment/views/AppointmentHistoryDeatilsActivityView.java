/*
 * Collects the outcomes for an appointment detail screen. Regular and video appointments each have
 * a detail load and a current status check, and there is also a cancellation. Every failure except
 * the connectivity one carries a message string.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.ApointmentHistoryDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus.CurrentAppointmentStatusResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.video_apointment_detail.VideoAppointmentDetailResponce;

public interface AppointmentHistoryDeatilsActivityView {
    void getAppointmentHistoryDetailSuccess(ApointmentHistoryDetailResponse apointmentHistoryDetailResponse);

    void getAppointmentHistoryDetailFailure(String message);

    void appointmentCancelSuccess();

    void appointmentCancelFailure(String message);

    void getCurrentAppointmentStatusSuccess(CurrentAppointmentStatusResponse currentAppointmentStatusResponse);

    void getCurrentAppointmentStatusFailure(String message);

    void internetConnectionerror();

    void getVideoAppointmentDetailSuccess(VideoAppointmentDetailResponce videoAppointmentDetailResponce);

    void getVideoAppointmentDetailFailure(String message);

    /**
     * Reuses CurrentAppointmentStatusResponse, so regular and video status replies share one
     * shape.
     */
    void getCurrentVideoAppointmentStatusSuccess(CurrentAppointmentStatusResponse currentAppointmentStatusResponse);

    void getCurrentVideoAppointmentStatusFailure(String message);
}
