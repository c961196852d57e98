/*
 * One test inside a package, its name and description, both read-only strings that are null if
 * absent.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_services_and_packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathlabPackageDetailData {

    @SerializedName("testName")
    @Expose
    private String testName;
    @SerializedName("testDescription")
    @Expose
    private String testDescription;

    public String getTestName() {
        return testName;
    }

    public String getTestDescription() {
        return testDescription;
    }
}
