/*
 * Gson target for the packages reply, where "data" maps to a list of PathlabPackageData.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathlabPackageResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Parsing leaves every entry's selected flag false, and the list is null when "data" is
     * absent.
     */
    @SerializedName("data")
    @Expose
    private List<PathlabPackageData> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PathlabPackageData> getData() {
        return data;
    }
}
