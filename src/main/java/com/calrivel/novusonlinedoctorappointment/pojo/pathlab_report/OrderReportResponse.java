/*
 * Gson target for the order history reply, where "data" maps to a list of OrderReportData.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReportResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<OrderReportData> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderReportData> getData() {
        return data;
    }
}
