/*
 * Gson target for the booking reply, with status, message and one BookApointmentResponseData
 * object under "data".
 */
package com.calrivel.novusonlinedoctorappointment.pojo.bookappointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookAppointmentResponse {

    /**
     * getStatus returns a boxed Boolean that is null when the key is absent, so if (getStatus())
     * would throw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private BookApointmentResponseData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BookApointmentResponseData getData() {
        return data;
    }
}
