/*
 * Wraps the single "userId" value returned inside a phone-number check reply; it is null if the
 * key is missing.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneNumberCheckData {

    @SerializedName("userId")
    @Expose
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }
}
