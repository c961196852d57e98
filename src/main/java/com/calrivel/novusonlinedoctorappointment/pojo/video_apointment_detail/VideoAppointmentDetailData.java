/*
 * Gson binding for a single video appointment record: ids for the appointment, user and doctor,
 * the date, time and slot as text, payment and appointment status strings, names, image strings, a
 * token and a total fee. Every field is a boxed type or a String, so a key missing from the JSON
 * comes back from its getter as null rather than a default. Values passed on to the presenter
 * calls, such as the slot and the ids, need a null check and sometimes a conversion first.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.video_apointment_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoAppointmentDetailData {

    /**
     * Boxed Integer, but getVideoApointmentDetail takes a long, so a null here throws
     * NullPointerException when it is unboxed for that call.
     */
    @SerializedName("videoAppointmentId")
    @Expose
    private Integer videoAppointmentId;
    /**
     * Date and time stay as the server strings and are not parsed or checked here;
     * getCurrentVideoAppointmentStatus also takes the date as a String, so it can be passed
     * through unchanged.
     */
    @SerializedName("appointmentDate")
    @Expose
    private String appointmentDate;
    @SerializedName("appointmentTime")
    @Expose
    private String appointmentTime;
    /**
     * Held as a String, while getCurrentVideoAppointmentStatus takes slotNo as an int, so it needs
     * Integer.parseInt, which turns "3" into 3 and throws NumberFormatException on null or
     * non-numeric text.
     */
    @SerializedName("appointmentSlotNo")
    @Expose
    private String appointmentSlotNo;
    @SerializedName("paymentStatus")
    @Expose
    private String paymentStatus;
    /**
     * Needs the same Integer-to-long handling as doctorId when it is passed as the userId of the
     * status calls.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("paymentMode")
    @Expose
    private String paymentMode;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * Integer here but long in the status calls; the value widens automatically after unboxing,
     * but unboxing a null throws.
     */
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("appointmentStatus")
    @Expose
    private String appointmentStatus;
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
    /**
     * Kept as a String, unlike the long tokenNumber in BookApointmentResponseData. Parse it before
     * passing it to a long parameter.
     */
    @SerializedName("tokenNo")
    @Expose
    private String tokenNo;
    /**
     * Boxed Double that is null when totalFees is absent.
     */
    @SerializedName("totalFees")
    @Expose
    private Double totalFees;
    @SerializedName("userImage")
    @Expose
    private String userImage;

    public Integer getVideoAppointmentId() {
        return videoAppointmentId;
    }

    public void setVideoAppointmentId(Integer videoAppointmentId) {
        this.videoAppointmentId = videoAppointmentId;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public Double getTotalFees() {
        return totalFees;
    }

    public void setTotalFees(Double totalFees) {
        this.totalFees = totalFees;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAppointmentSlotNo() {
        return appointmentSlotNo;
    }

    public void setAppointmentSlotNo(String appointmentSlotNo) {
        this.appointmentSlotNo = appointmentSlotNo;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getTokenNo() {
        return tokenNo;
    }

    public void setTokenNo(String tokenNo) {
        this.tokenNo = tokenNo;
    }

}
