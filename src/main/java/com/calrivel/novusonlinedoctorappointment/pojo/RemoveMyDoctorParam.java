/*
 * Has the same two Integer fields and JSON keys as MyDoctorParam, so both classes serialize to
 * identically shaped objects; only the Java type tells them apart.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveMyDoctorParam {

    /**
     * Null until set, like the user id below.
     */
    @SerializedName("getDoctorId")
    @Expose
    private Integer getDoctorId;
    @SerializedName("getUserId")
    @Expose
    private Integer getUserId;

    public Integer getGetDoctorId() {
        return getDoctorId;
    }

    public void setGetDoctorId(Integer getDoctorId) {
        this.getDoctorId = getDoctorId;
    }

    public Integer getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(Integer getUserId) {
        this.getUserId = getUserId;
    }
}
