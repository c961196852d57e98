/*
 * Declares the outcomes of loading the detail of one test report: the response, an error message,
 * or no connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.TestReportDetailResponce;

public interface ReportDetailActivityView {

    void getTestRportDetailSuccess(TestReportDetailResponce response);

    void getTestRportDetailFail(String errorMessage);

    void internetConnectionError();
}
