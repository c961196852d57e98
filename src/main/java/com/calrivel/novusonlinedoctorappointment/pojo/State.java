/*
 * One state entry with its id and name; unlike most reply classes here it also has setters, so
 * callers can build or change entries in code.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    @SerializedName("stateId")
    @Expose
    private Integer stateId;
    @SerializedName("state")
    @Expose
    private String state;

    public Integer getStateId() {
        return stateId;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
