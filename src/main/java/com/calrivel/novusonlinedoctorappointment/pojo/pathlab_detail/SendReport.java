/*
 * Request body with a single string sent under the JSON key "param".
 */
package com.calrivel.novusonlinedoctorappointment.pojo.pathlab_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendReport {

    @SerializedName("param")
    @Expose
    private String param;

    public void setParam(String param) {
        this.param = param;
    }
}
