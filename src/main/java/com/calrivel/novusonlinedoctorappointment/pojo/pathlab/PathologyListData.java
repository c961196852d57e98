/*
 * One pathology lab row from the list reply, with its id, name, mobile number and address.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathologyListData {

    /**
     * A primitive long, so a missing or JSON null id leaves 0, which callers cannot tell apart
     * from a real id of 0.
     */
    @SerializedName("pathlabId")
    @Expose
    private long pathlabId;
    @SerializedName("pathlabName")
    @Expose
    private String pathlabName;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("address")
    @Expose
    private String address;

    public long getPathlabId() {
        return pathlabId;
    }

    public String getPathlabName() {
        return pathlabName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress() {
        return address;
    }
}
