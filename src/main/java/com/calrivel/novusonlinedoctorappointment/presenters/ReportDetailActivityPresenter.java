package com.calrivel.novusonlinedoctorappointment.presenters;

public interface ReportDetailActivityPresenter {

    /**
     * All three values are required, and orderId is a long, not a String.
     */
    public void getTestReportDetail(long orderId, long userId, String patientType);
}
