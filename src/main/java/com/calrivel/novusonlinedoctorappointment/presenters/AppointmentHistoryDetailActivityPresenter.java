/*
 * Covers reading one appointment's detail, cancelling it and checking its current status, with
 * separate in-clinic and video variants for detail and status. Ids are longs, slotNo is an int,
 * and every call returns void.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.pojo.CancelAppoinrmentParam;

public interface AppointmentHistoryDetailActivityPresenter {

    public void getApointmentHistoryDetail(long apointmentId);

    public void getVideoApointmentDetail(long videoApointmentId);

    public void appointmentCancel(CancelAppoinrmentParam cancelAppoinrmentParam);

    /**
     * Only the in-clinic variant takes clinicId; the video variant leaves it out.
     */
    public void getCurrentAppointmentStatus(String appointmentDate, int slotNo, long doctorId, long clinicId, long userId);

    public void getCurrentVideoAppointmentStatus(String appointmentDate, int slotNo, long doctorId, long userId);
}
