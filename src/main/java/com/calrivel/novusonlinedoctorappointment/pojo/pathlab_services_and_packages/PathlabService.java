/*
 * A service name and fee built in code and placed in SendOrderParam's serviceList; for example,
 * new PathlabService("Blood test", 250.0) serializes as {"serviceName":"Blood
 * test","serviceFee":250.0}.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathlabService {

    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("serviceFee")
    @Expose
    private double serviceFee;

    public PathlabService(String serviceName, double serviceFee) {
        this.serviceName = serviceName;
        this.serviceFee = serviceFee;
    }
}
