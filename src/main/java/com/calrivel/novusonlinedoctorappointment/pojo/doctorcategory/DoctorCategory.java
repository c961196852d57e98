/*
 * One doctor category from the categories reply, a numeric id and its display text, both read-only
 * after Gson fills them and null if absent.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorCategory {

    @SerializedName("doctorTypeId")
    @Expose
    private Integer doctorTypeId;
    @SerializedName("doctorType")
    @Expose
    private String doctorType;

    public Integer getDoctorTypeId() {
        return doctorTypeId;
    }

    public String getDoctorType() {
        return doctorType;
    }
}
