/*
 * A lab test package from the packages reply, plus a local selection flag that records whether the
 * package is chosen.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathlabPackageData {

    @SerializedName("packageId")
    @Expose
    private Integer packageId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A boxed Double, null if "packageAmount" is missing.
     */
    @SerializedName("packageAmount")
    @Expose
    private Double packageAmount;
    /**
     * Transient, so Gson neither reads nor writes it; it starts false after parsing and changes
     * only through setSelected.
     */
    private transient boolean selected;

    public Integer getPackageId() {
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
