/*
 * Gson model of one clinic service with name and fee, plus a local on or off flag that never comes
 * from JSON.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClinicService {

    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("serviceFee")
    @Expose
    private Double serviceFee;
    /**
     * Transient, so Gson skips it both ways. It starts false after parsing and holds only local
     * selection state.
     */
    private transient boolean status;

    public String getServiceName() {
        return serviceName;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
