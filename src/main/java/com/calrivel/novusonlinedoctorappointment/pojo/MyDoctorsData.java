/*
 * Gson model of one doctor in the user's doctor list, with clinic name, full postal address,
 * contact number and image reference. Its getters are read-only.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyDoctorsData {

    /**
     * Boxed Integer, so a row without doctorId gives null instead of 0.
     */
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("doctorType")
    @Expose
    private String doctorType;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;
    /**
     * The address arrives split into address, city, state, country and pincode. Anyone showing one
     * line must join them and handle each possible null.
     */
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * pincode and contactNo are strings, so leading zeros and symbols such as a plus sign are kept
     * as sent.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("contactNo")
    @Expose
    private String contactNo;
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getDoctorImage() {
        return doctorImage;
    }
}
