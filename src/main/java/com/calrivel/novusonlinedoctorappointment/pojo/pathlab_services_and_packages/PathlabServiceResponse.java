/*
 * Gson target for the lab services reply, where "data" maps to a list of PathlabServiceData.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathlabServiceResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply omits the key.
     */
    @SerializedName("data")
    @Expose
    private List<PathlabServiceData> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PathlabServiceData> getData() {
        return data;
    }
}
