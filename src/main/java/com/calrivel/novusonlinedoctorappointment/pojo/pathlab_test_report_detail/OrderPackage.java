/*
 * One package attached to a lab order, with its id, name, description and amount.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderPackage {

    /**
     * A primitive int here, unlike the Integer packageId in PathlabPackageData, so a missing id
     * reads as 0 rather than null.
     */
    @SerializedName("packageId")
    @Expose
    private int packageId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("packageAmount")
    @Expose
    private Double packageAmount;

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public Double getPackageAmount() {
        return packageAmount;
    }
}
