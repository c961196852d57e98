/*
 * Gson target for the card reply, where "data" is a single MyCardData that is null when the reply
 * carries none.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.mycard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCardResponse {

    /**
     * Boxed, so a missing "status" reads as null.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MyCardData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MyCardData getData() {
        return data;
    }
}
