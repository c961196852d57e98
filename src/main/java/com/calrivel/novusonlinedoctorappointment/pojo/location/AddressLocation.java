/*
 * One location entry pairing a text label with a city id; the id is a boxed Long, so it can be
 * null.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressLocation {

    @SerializedName("cityId")
    @Expose
    private Long cityId;
    @SerializedName("location")
    @Expose
    private String location;

    public Long getCityId() {
        return cityId;
    }

    public String getLocation() {
        return location;
    }
}
