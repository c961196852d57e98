/*
 * Gson target for the profile reply, where "data" maps to one UserProfileData object.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileInfoResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply carries no "data", even if status is present.
     */
    @SerializedName("data")
    @Expose
    private UserProfileData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserProfileData getData() {
        return data;
    }
}
