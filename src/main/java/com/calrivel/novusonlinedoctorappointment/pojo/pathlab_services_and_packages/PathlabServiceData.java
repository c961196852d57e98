/*
 * Gson binding for a lab service entry carrying ids, a name, a fee and an integer discount, plus a
 * second fee value and a selection flag whose JSON handling depends on how the Gson instance is
 * built.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathlabServiceData {

    @SerializedName("pathlabServiceId")
    @Expose
    private Integer pathlabServiceId;
    @SerializedName("pathlabId")
    @Expose
    private Integer pathlabId;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("serviceFee")
    @Expose
    private Double serviceFee;
    @SerializedName("discount")
    @Expose
    private Integer discount;
    /**
     * With excludeFieldsWithoutExposeAnnotation, these settings keep newServiceFee out of both
     * parsing and output, so it holds only what setNewServiceFee stores; a Gson without that
     * option ignores Expose and binds the key.
     */
    @Expose(serialize = false, deserialize = false)
    @SerializedName("newServiceFee")
    private Double newServiceFee;


    /**
     * Unlike the transient flag in PathologyService, this field is exposed under the key
     * isSelected, so it is written out and read back when present; the initializer keeps it false
     * when the key is absent.
     */
    @Expose
    private boolean isSelected=false;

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

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Double getNewServiceFee() {
        return newServiceFee;
    }

    public void setNewServiceFee(Double newServiceFee) {
        this.newServiceFee = newServiceFee;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
