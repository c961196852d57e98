/*
 * Gson binding that reads the JSON key tokenNo into a long; if the key is absent, the field stays
 * 0.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.bookappointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookApointmentResponseData {

    @SerializedName("tokenNo")
    @Expose
    long tokenNumber;

    public long getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(long tokenNumber) {
        this.tokenNumber = tokenNumber;
    }
}
