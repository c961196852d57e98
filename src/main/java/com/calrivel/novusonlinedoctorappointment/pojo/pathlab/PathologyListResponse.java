/*
 * Gson target for the pathology lab list reply, where "data" maps to a list of PathologyListData.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathologyListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<PathologyListData> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PathologyListData> getData() {
        return data;
    }
}
