/*
 * Gson model of a doctor's profile text: name, degree, type, experience count, working history and
 * an about section, all read-only.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDetailInfo {

    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("degreeName")
    @Expose
    private String degreeName;
    @SerializedName("doctorType")
    @Expose
    private String doctorType;
    /**
     * Boxed Integer taken as sent. Nothing here computes it, and it is null if the key is absent,
     * so check it before unboxing.
     */
    @SerializedName("calculateExperience")
    @Expose
    private Integer calculateExperience;
    @SerializedName("workingHistory")
    @Expose
    private String workingHistory;
    @SerializedName("aboutDoctor")
    @Expose
    private String aboutDoctor;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public Integer getCalculateExperience() {
        return calculateExperience;
    }

    public String getWorkingHistory() {
        return workingHistory;
    }

    public String getAboutDoctor() {
        return aboutDoctor;
    }
}
