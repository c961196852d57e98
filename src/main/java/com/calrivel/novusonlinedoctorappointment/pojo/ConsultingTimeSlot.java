/*
 * Gson model of one consulting time slot: a number with start and end times as strings, plus a
 * local checked mark.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultingTimeSlot {

    @SerializedName("slotNo")
    @Expose
    private Integer slotNo;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * Transient, so Gson neither reads nor writes it. Every parsed slot starts unchecked, and only
     * setChecked changes it.
     */
    private transient boolean checked;

    public Integer getSlotNo() {
        return slotNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
