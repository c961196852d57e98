/*
 * Gson binding for one service entry holding its own id, the owning path lab's id, a name and a
 * fee, plus a local selection flag that Gson's default settings keep out of JSON.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathologyService {

    @SerializedName("pathlabServiceId")
    @Expose
    private Integer pathlabServiceId;
    @SerializedName("pathlabId")
    @Expose
    private Integer pathlabId;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    /**
     * Boxed Double, so a missing serviceFee comes back as null, and unboxing it into a double
     * throws NullPointerException.
     */
    @SerializedName("serviceFee")
    @Expose
    private Double serviceFee;

    /**
     * Gson skips transient fields by default, so this flag is not read from or written to JSON,
     * and each parsed object starts with it false.
     */
    private transient boolean isSelected;


    public Integer getPathlabServiceId() {
        return pathlabServiceId;
    }

    public void setPathlabServiceId(Integer pathlabServiceId) {
        this.pathlabServiceId = pathlabServiceId;
    }

    public Integer getPathlabId() {
        return pathlabId;
    }

    public void setPathlabId(Integer pathlabId) {
        this.pathlabId = pathlabId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
