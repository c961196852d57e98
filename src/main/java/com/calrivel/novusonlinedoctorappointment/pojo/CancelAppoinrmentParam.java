/*
 * Request body for cancelling an appointment. Callers set the id and both status strings, and Gson
 * writes them under the keys shown. It has setters only.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelAppoinrmentParam {

    /**
     * Primitive long, so an id that is never set still goes out as 0.
     */
    @SerializedName("appointmentId")
    @Expose
    private long appointmentId;
    @SerializedName("appointmentStatus")
    @Expose
    private String appointmentStatus;
    @SerializedName("paymentStatus")
    @Expose
    private String paymentStatus;

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
