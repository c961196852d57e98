/*
 * Nested part of a doctor detail reply: a DoctorDetailInfo block, the list of DoctorClinic entries
 * and a DoctorImage object holding the picture URL.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorDetailData {

    @SerializedName("details")
    @Expose
    private DoctorDetailInfo details;
    @SerializedName("clinic")
    @Expose
    private List<DoctorClinic> clinic;
    @SerializedName("doctorImage")
    @Expose
    private DoctorImage doctorImage;

    public DoctorDetailInfo getDetails() {
        return details;
    }

    public List<DoctorClinic> getClinic() {
        return clinic;
    }

    public DoctorImage getDoctorImage() {
        return doctorImage;
    }
}
