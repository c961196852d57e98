/*
 * Holds one video booking in a process-wide singleton. getInstance() builds the object on first
 * use and returns the same one afterwards, so all callers share and overwrite one set of values.
 * Fields carry no validation; numbers start at zero and strings at null. doctorId, userId,
 * appointmentSlotNo, roomName, appointmentStatus and paymentMode can be set but have no getter in
 * this class.
 */
package com.calrivel.novusonlinedoctorappointment.single_tone;

/**
 * The video appointment being booked, posted as the video booking body. Like
 * AppointmentParam, without clinic and services, with the video room's name.
 */
public class VideoAppointmentParam {

    /**
     * Separate from AppointmentParam's instance, so a video booking and a clinic booking never
     * overwrite each other; nothing here resets it, so values stay until set again.
     */
    private static VideoAppointmentParam instance;

    private int doctorId;
    private String doctorName;
    private int userId;
    private String appointmentDate;
    private String appointmentTime;
    private int appointmentSlotNo;
    private double totalFees;
    /**
     * Null until setRoomName is called.
     */
    private String roomName;
    private String patientName;
    private String patientContact;
    private String patientAge;
    private String patientGender;
    private String appointmentStatus;
    private String paymentMode;
    private String paymentStatus;
    private long tokenNumber;

    /**
     * Created on the first call; the same object is returned from then on.
     */
    public static VideoAppointmentParam getInstance() {
        if (instance == null) {
            instance = new VideoAppointmentParam();
        }
        return instance;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public void setAppointmentSlotNo(int appointmentSlotNo) {
        this.appointmentSlotNo = appointmentSlotNo;
    }

    public double getTotalFees() {
        return totalFees;
    }

    public void setTotalFees(double totalFees) {
        this.totalFees = totalFees;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientContact() {
        return patientContact;
    }

    public void setPatientContact(String patientContact) {
        this.patientContact = patientContact;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public long getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(long tokenNumber) {
        this.tokenNumber = tokenNumber;
    }
}
