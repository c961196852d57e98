/*
 * One service on a lab order, with its name and fee; the fee is a boxed Double, so it is null when
 * missing.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Services {

    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("serviceFee")
    @Expose
    private Double serviceFee;

    public String getServiceName() {
        return serviceName;
    }

    public Double getServiceFee() {
        return serviceFee;
    }
}
