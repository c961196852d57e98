/*
 * Pairs a doctor id and a user id as boxed Integers under the JSON keys getDoctorId and getUserId.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyDoctorParam {

    @SerializedName("getDoctorId")
    @Expose
    private Integer getDoctorId;
    /**
     * An id left unset stays null, and Gson's default configuration leaves null fields out of the
     * written JSON.
     */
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
