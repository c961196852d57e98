/*
 * Declares how loading order reports ends: with the full response, an error message, or no
 * connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report.OrderReportResponse;

public interface YourReportFragmentView {
    void getOrderReportsSuccess(OrderReportResponse orderReportResponse);

    void getOrderReportsFail(String errorMessage);

    void internetConnectionError();
}
