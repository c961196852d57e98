/*
 * Fixed pair of a service name and its fee, both kept as text exactly as given, for one invoice
 * line.
 */
package com.calrivel.novusonlinedoctorappointment.models;

public class Invoice {
    String serviceName;
    String serviceFee;

    public Invoice(String serviceName, String serviceFee) {
        this.serviceName = serviceName;
        this.serviceFee = serviceFee;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceFee() {
        return serviceFee;
    }
}
