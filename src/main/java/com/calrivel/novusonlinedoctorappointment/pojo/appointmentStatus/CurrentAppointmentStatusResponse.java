/*
 * Gson target for the current appointment status reply: status flag, message and a single
 * StatusData object under "data".
 */
package com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentAppointmentStatusResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when "data" is missing or JSON null.
     */
    @SerializedName("data")
    @Expose
    private StatusData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public StatusData getData() {
        return data;
    }
}
