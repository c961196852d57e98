/*
 * Holds a token number and a status string read from the currentTokenNo and
 * currentAppointmentStatus keys, and is nested inside StatusData.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentStatus {

    @SerializedName("currentTokenNo")
    @Expose
    private Integer currentTokenNo;
    /**
     * The status is free text; no fixed set of values is enforced here.
     */
    @SerializedName("currentAppointmentStatus")
    @Expose
    private String currentAppointmentStatus;

    public Integer getCurrentTokenNo() {
        return currentTokenNo;
    }

    public void setCurrentTokenNo(Integer currentTokenNo) {
        this.currentTokenNo = currentTokenNo;
    }

    public String getCurrentAppointmentStatus() {
        return currentAppointmentStatus;
    }

    public void setCurrentAppointmentStatus(String currentAppointmentStatus) {
        this.currentAppointmentStatus = currentAppointmentStatus;
    }
}
