/*
 * Gson target for the location list reply, with each "data" element parsed into an
 * AddressLocation.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null if the reply omits "data", so iterate only after a null check.
     */
    @SerializedName("data")
    @Expose
    private List<AddressLocation> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AddressLocation> getData() {
        return data;
    }
}
