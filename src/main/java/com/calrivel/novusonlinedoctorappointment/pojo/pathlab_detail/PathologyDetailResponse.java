/*
 * Gson target for the lab detail reply, with one PathologyData object under "data" rather than a
 * list.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathologyDetailResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null if the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private PathologyData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PathologyData getData() {
        return data;
    }
}
