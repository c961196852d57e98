/*
 * Gson model of the response envelope that carries TestReportDetailData under "data", next to a
 * status flag and a message. status is a boxed Boolean, so it is null when the key is absent and
 * needs a check before unboxing.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestReportDetailResponce {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private TestReportDetailData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TestReportDetailData getData() {
        return data;
    }
}
