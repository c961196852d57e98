/*
 * One doctor entry from a search reply, read-only after Gson fills it: identity, degree and type,
 * clinic name, contact and address, city and an image value.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDoctorData {

    /**
     * A boxed Integer, so a missing or JSON null "doctorId" yields null rather than 0, and
     * unboxing it into an int throws.
     */
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("degreeName")
    @Expose
    private String degreeName;
    @SerializedName("doctorType")
    @Expose
    private String doctorType;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;
    @SerializedName("clinicContactNo")
    @Expose
    private String clinicContactNo;
    @SerializedName("clinicAddress")
    @Expose
    private String clinicAddress;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Held as a plain string exactly as sent; this class does no URL building or decoding of it.
     */
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getClinicContactNo() {
        return clinicContactNo;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDoctorImage() {
        return doctorImage;
    }
}
