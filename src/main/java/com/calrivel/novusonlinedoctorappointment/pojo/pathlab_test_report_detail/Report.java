/*
 * Holds one test report value under "testReport", kept as a plain string that is null if absent.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Report {

    @SerializedName("testReport")
    @Expose
    private String testReport;

    public String getTestReport() {
        return testReport;
    }
}
