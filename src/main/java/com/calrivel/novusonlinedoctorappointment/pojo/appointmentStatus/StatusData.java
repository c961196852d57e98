/*
 * Combines a UserTokenNo and a CurrentStatus, each parsed from its own nested JSON object, so
 * reading a token takes two getters, such as getCurrentStatus then getCurrentTokenNo.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusData {

    /**
     * Null when its key is missing, as is the status below.
     */
    @SerializedName("userTokenNo")
    @Expose
    private UserTokenNo userTokenNo;
    @SerializedName("currentStatus")
    @Expose
    private CurrentStatus currentStatus;

    public UserTokenNo getUserTokenNo() {
        return userTokenNo;
    }

    public void setUserTokenNo(UserTokenNo userTokenNo) {
        this.userTokenNo = userTokenNo;
    }

    public CurrentStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(CurrentStatus currentStatus) {
        this.currentStatus = currentStatus;
    }


}
