package com.calrivel.novusonlinedoctorappointment.presenters;

public interface ReportDetailActivityPresenter {

    /**
     * All three values are required, and reportType is a long, not a String.
     */
    public void getTestReportDetail(long reportType, long orderId, String testToken);
}
