/*
 * Gson model of a city id and name. Unlike the read-only models, it has setters, so code can also
 * build or edit one.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("cityId")
    @Expose
    private Integer cityId;
    @SerializedName("city")
    @Expose
    private String city;

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
