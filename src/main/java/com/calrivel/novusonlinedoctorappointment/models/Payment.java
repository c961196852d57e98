/*
 * Records one payment as three strings: when it was made, which doctor it was for and the amount.
 * They are kept exactly as given, with plain getters and setters and no parsing.
 */
package com.calrivel.novusonlinedoctorappointment.models;

public class Payment {
    String paymentTime;
    String doctorName;
    /**
     * The amount is a String, so any arithmetic, comparison or formatting needs the caller to
     * parse it first.
     */
    String payedAmmount;

    public Payment(String paymentTime, String doctorName, String payedAmmount) {
        this.paymentTime = paymentTime;
        this.doctorName = doctorName;
        this.payedAmmount = payedAmmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPayedAmmount() {
        return payedAmmount;
    }

    public void setPayedAmmount(String payedAmmount) {
        this.payedAmmount = payedAmmount;
    }
}
