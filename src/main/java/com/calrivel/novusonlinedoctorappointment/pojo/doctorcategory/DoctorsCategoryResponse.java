/*
 * Gson target for the doctor categories reply, mapping "data" to a list of DoctorCategory.
 */
package com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorsCategoryResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null rather than empty when the key is missing, while an empty JSON array yields an empty
     * list.
     */
    @SerializedName("data")
    @Expose
    private List<DoctorCategory> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DoctorCategory> getData() {
        return data;
    }
}
