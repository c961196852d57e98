/*
 * Gson model of a doctor summary with name, degree, type and image reference, all strings. Unlike
 * DoctorDetailData, the image here is a plain string, not a DoctorImage object.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDetails {

    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("degreeName")
    @Expose
    private String degreeName;
    @SerializedName("doctorType")
    @Expose
    private String doctorType;
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getDoctorImage() {
        return doctorImage;
    }
}
