/*
 * Gson model of a response's data object: an OrderDetails, an OrderPackage, and lists of Services
 * and Reports, each read from the JSON key named in its SerializedName. There are only getters,
 * and a key missing from the JSON leaves its field null.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestReportDetailData {

    @SerializedName("details")
    @Expose
    private OrderDetails details;
    @SerializedName("packages")
    @Expose
    private OrderPackage packages;
    @SerializedName("services")
    @Expose
    private List<Services> services;
    @SerializedName("reports")
    @Expose
    private List<Report> reports;

    public OrderDetails getDetails() {
        return details;
    }

    public OrderPackage getPackages() {
        return packages;
    }

    public List<Services> getServices() {
        return services;
    }

    public List<Report> getReports() {
        return reports;
    }
}
