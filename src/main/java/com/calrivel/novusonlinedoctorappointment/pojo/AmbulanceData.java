/*
 * Gson model of one ambulance entry, read from the keys ambulanceServiceName and contactNo. It has
 * getters only, so its values come from deserialization alone.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmbulanceData {

    @SerializedName("ambulanceServiceName")
    @Expose
    private String ambulanceServiceName;
    @SerializedName("contactNo")
    @Expose
    private String contactNo;

    public String getAmbulanceServiceName() {
        return ambulanceServiceName;
    }

    public String getContactNo() {
        return contactNo;
    }
}
