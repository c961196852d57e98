package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.pojo.CancelAppoinrmentParam;

public interface AppointmentHistoryDetailActivityPresenter {

    public void getApointmentHistoryDetail(long apointmentId);

    public void getVideoApointmentDetail(long videoApointmentId);

    public void appointmentCancel(CancelAppoinrmentParam cancelAppoinrmentParam);

    /**
     * Only the in-clinic variant takes timeInterval. The video variant still takes clinicId but no
     * interval.
     */
    public void getCurrentAppointmentStatus(String appointmentDate, int doctorId, long clinicId, long tokenNumber, long timeInterval);

    public void getCurrentVideoAppointmentStatus(String appointmentDate, int doctorId, long clinicId, long tokenNumber);
}
