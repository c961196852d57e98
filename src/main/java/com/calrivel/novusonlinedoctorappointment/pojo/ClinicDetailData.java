/*
 * Gson model of one clinic entry with an id, name, first-visit fee and image reference. Its
 * getters are read-only.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClinicDetailData {

    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;
    /**
     * Boxed Double that is null when the reply has no fee. Check it before unboxing.
     */
    @SerializedName("consultingFeeFirstTime")
    @Expose
    private Double consultingFeeFirstTime;
    @SerializedName("clinicImage")
    @Expose
    private String clinicImage;

    public Integer getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public Double getConsultingFeeFirstTime() {
        return consultingFeeFirstTime;
    }

    public String getClinicImage() {
        return clinicImage;
    }
}
