/*
 * Request body for registration, filled through four setters and serialized by Gson; it has no
 * getters, so its values are read only through serialization.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationBodyParameter {

    /**
     * The JSON keys keep the get prefix, so the server receives names like "getUserName"; changing
     * a SerializedName changes what is sent.
     */
    @SerializedName("getUserName")
    @Expose
    private String getUserName;
    @SerializedName("getEmailId")
    @Expose
    private String getEmailId;
    @SerializedName("getContactNo")
    @Expose
    private String getContactNo;
    @SerializedName("getPassword")
    @Expose
    private String getPassword;

    public void setGetUserName(String getUserName) {
        this.getUserName = getUserName;
    }

    public void setGetEmailId(String getEmailId) {
        this.getEmailId = getEmailId;
    }

    public void setGetContactNo(String getContactNo) {
        this.getContactNo = getContactNo;
    }

    public void setGetPassword(String getPassword) {
        this.getPassword = getPassword;
    }
}
