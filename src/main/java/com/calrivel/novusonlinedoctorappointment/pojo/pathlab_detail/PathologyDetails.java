/*
 * Read-only lab details: name, mobile number, address, a free-text description and a deviceId
 * string, each null if its key is absent.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathologyDetails {

    @SerializedName("pathlabName")
    @Expose
    private String pathlabName;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("aboutPathlab")
    @Expose
    private String aboutPathlab;
    /**
     * Taken as a string exactly as sent; this class neither checks nor uses it beyond returning
     * it.
     */
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public String getPathlabName() {
        return pathlabName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public String getAboutPathlab() {
        return aboutPathlab;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
