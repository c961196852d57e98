/*
 * Gson model of the envelope around VideoAppointmentDetailData: a status flag, a message and the
 * data object, each read from its SerializedName key. Absent keys leave their field null, the
 * boxed status included.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.video_apointment_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoAppointmentDetailResponce {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private VideoAppointmentDetailData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public VideoAppointmentDetailData getData() {
        return data;
    }
}
