/*
 * Holds a JSON object that pairs two nested objects, an ArticleDetails and a DoctorDetails, which
 * Gson fills by reflection from the keys named in SerializedName.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetailData {

    /**
     * Each field stays null when its key is missing from the JSON, so check both before reading
     * nested values.
     */
    @SerializedName("articleDetails")
    @Expose
    private ArticleDetails articleDetails;
    @SerializedName("doctorDetails")
    @Expose
    private DoctorDetails doctorDetails;

    public ArticleDetails getArticleDetails() {
        return articleDetails;
    }

    public void setArticleDetails(ArticleDetails articleDetails) {
        this.articleDetails = articleDetails;
    }

    public DoctorDetails getDoctorDetails() {
        return doctorDetails;
    }

    public void setDoctorDetails(DoctorDetails doctorDetails) {
        this.doctorDetails = doctorDetails;
    }

}
