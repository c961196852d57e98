/*
 * Describes a clinic by name, image URL string and address, plus a consulting fee. The constructor
 * fills only the three strings, and the fee is set separately through its setter.
 */
package com.calrivel.novusonlinedoctorappointment.models;

public class Clinic {
    String clinicName;
    String clinicImgUrl;
    String clinicAddress;
    /**
     * The constructor does not set this, so it reads 0.0 until setConsultingFee is called, and no
     * range check rejects negative values.
     */
    double consultingFee;

    public Clinic(String clinicName, String clinicImgUrl, String clinicAddress) {
        this.clinicName = clinicName;
        this.clinicImgUrl = clinicImgUrl;
        this.clinicAddress = clinicAddress;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getClinicImgUrl() {
        return clinicImgUrl;
    }

    public void setClinicImgUrl(String clinicImgUrl) {
        this.clinicImgUrl = clinicImgUrl;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    public double getConsultingFee() {
        return consultingFee;
    }

    public void setConsultingFee(double consultingFee) {
        this.consultingFee = consultingFee;
    }
}
