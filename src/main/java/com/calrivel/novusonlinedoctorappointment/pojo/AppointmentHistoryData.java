/*
 * Gson model of one appointment in the history list. Its values are read-only and filled from the
 * JSON keys shown.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentHistoryData {

    /**
     * Primitive int, so a missing appointmentId reads as 0 rather than null.
     */
    @SerializedName("appointmentId")
    @Expose
    private int appointmentId;
    @SerializedName("appointmentType")
    @Expose
    private String appointmentType;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;
    /**
     * Date and time stay as raw strings in whatever format the server sends. Nothing here parses
     * them.
     */
    @SerializedName("appointmentDate")
    @Expose
    private String appointmentDate;
    @SerializedName("appointmentTime")
    @Expose
    private String appointmentTime;
    @SerializedName("appointmentStatus")
    @Expose
    private String appointmentStatus;
    /**
     * Boxed Double that is null when the key is absent. Callers must check it before unboxing or
     * doing arithmetic.
     */
    @SerializedName("totalFees")
    @Expose
    private Double totalFees;
    /**
     * Filled from the JSON key roomName. The Java name differs, and only getRomName exposes it.
     */
    @SerializedName("roomName")
    @Expose
    private String romName;

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public Double getTotalFees() {
        return totalFees;
    }

    public String getRomName() {
        return romName;
    }
}
