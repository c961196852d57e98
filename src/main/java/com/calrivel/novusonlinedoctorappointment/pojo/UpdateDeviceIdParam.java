/*
 * Carries a user id and a device id string; the getters and setters simply read and write the two
 * fields.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateDeviceIdParam {

    /**
     * Declared as a primitive long, so it defaults to 0 and can never be null.
     */
    @SerializedName("getUserId")
    @Expose
    private long getUserId;
    @SerializedName("getDeviceId")
    @Expose
    private String getDeviceId;

    public String getGetDeviceId() {
        return getDeviceId;
    }

    public void setGetDeviceId(String getDeviceId) {
        this.getDeviceId = getDeviceId;
    }

    public long getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(long getUserId) {
        this.getUserId = getUserId;
    }

}
