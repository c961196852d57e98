/*
 * Wraps one Integer from the tokenNo key, nested in StatusData; it is null when the key is absent.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTokenNo {

    @SerializedName("tokenNo")
    @Expose
    private Integer tokenNo;

    public Integer getTokenNo() {
        return tokenNo;
    }

    public void setTokenNo(Integer tokenNo) {
        this.tokenNo = tokenNo;
    }

}
