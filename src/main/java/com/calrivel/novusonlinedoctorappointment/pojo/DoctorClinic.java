/*
 * Gson model of one clinic where a doctor practises, with id, name, address and two fees.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorClinic {

    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;
    @SerializedName("clinicAddress")
    @Expose
    private String clinicAddress;
    /**
     * Both fees are boxed Doubles and stay null when the reply omits them, so the in-person and
     * video fee need separate null checks.
     */
    @SerializedName("consultingFeeFirstTime")
    @Expose
    private Double consultingFeeFirstTime;
    @SerializedName("videoConsultingFee")
    @Expose
    private Double videoConsultingFee;

    public Integer getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public Double getConsultingFeeFirstTime() {
        return consultingFeeFirstTime;
    }

    public Double getVideoConsultingFee() {
        return videoConsultingFee;
    }
}
