/*
 * Gson binding for a path lab record that pairs one details object with a list of its services,
 * each entry mapped by PathologyService.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathologyData {

    @SerializedName("details")
    @Expose
    private PathologyDetails details;
    @SerializedName("services")
    @Expose
    private List<PathologyService> services = null;

    public PathologyDetails getDetails() {
        return details;
    }

    public void setDetails(PathologyDetails details) {
        this.details = details;
    }

    public List<PathologyService> getServices() {
        return services;
    }

    public void setServices(List<PathologyService> services) {
        this.services = services;
    }

}
