/*
 * Wraps one Integer read from the doctorExist key; it is null when the key is absent from the
 * JSON.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorExistData {

    @SerializedName("doctorExist")
    @Expose
    private Integer doctorExist;

    public Integer getDoctorExist() {
        return doctorExist;
    }

    public void setDoctorExist(Integer doctorExist) {
        this.doctorExist = doctorExist;
    }

}
