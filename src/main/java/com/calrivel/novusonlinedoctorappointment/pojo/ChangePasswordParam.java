/*
 * Carries a password string and an Integer user id, mapped to JSON keys that keep the get prefix
 * of the field names.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordParam {

    @SerializedName("getPassword")
    @Expose
    private String getPassword;
    /**
     * A boxed Integer, so an id that is never set stays null rather than 0.
     */
    @SerializedName("getUserId")
    @Expose
    private Integer getUserId;

    public String getGetPassword() {
        return getPassword;
    }

    public void setGetPassword(String getPassword) {
        this.getPassword = getPassword;
    }

    public Integer getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(Integer getUserId) {
        this.getUserId = getUserId;
    }
}
