/*
 * Gson target for a doctor search reply, where "data" maps to a list of SearchDoctorData.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDoctorResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply has no "data" key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<SearchDoctorData> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SearchDoctorData> getData() {
        return data;
    }
}
