/*
 * Gson model of one appointment's full record. It carries doctor, clinic, schedule, status,
 * payment and service data, all exposed read-only through getters.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentHistoryDetailData {

    /**
     * Boxed Integer that is null if the reply leaves it out. The same applies to clinicId below.
     */
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("degreeName")
    @Expose
    private String degreeName;
    @SerializedName("doctorType")
    @Expose
    private String doctorType;
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;
    @SerializedName("clinicAddress")
    @Expose
    private String clinicAddress;
    /**
     * Kept as strings exactly as received. No date or time parsing happens in this class.
     */
    @SerializedName("appointmentDate")
    @Expose
    private String appointmentDate;
    @SerializedName("appointmentTime")
    @Expose
    private String appointmentTime;
    /**
     * Arrives as a string here, while ConsultingTimeSlot keeps slotNo as an Integer. Comparing the
     * two needs a conversion.
     */
    @SerializedName("appointmentSlotNo")
    @Expose
    private String appointmentSlotNo;
    @SerializedName("appointmentStatus")
    @Expose
    private String appointmentStatus;
    @SerializedName("paymentMode")
    @Expose
    private String paymentMode;
    /**
     * Boxed Double that is null when missing. Guard it before formatting or unboxing.
     */
    @SerializedName("totalFees")
    @Expose
    private Double totalFees;
    @SerializedName("tokenNo")
    @Expose
    private String tokenNo;
    /**
     * A single string rather than a list, so any splitting into separate services is up to the
     * reader.
     */
    @SerializedName("services")
    @Expose
    private String services;

    public Integer getDoctorId() {
        return doctorId;
    }

    public Integer getClinicId() {
        return clinicId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentSlotNo() {
        return appointmentSlotNo;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public Double getTotalFees() {
        return totalFees;
    }

    public String getTokenNo() {
        return tokenNo;
    }

    public String getServices() {
        return services;
    }
}
