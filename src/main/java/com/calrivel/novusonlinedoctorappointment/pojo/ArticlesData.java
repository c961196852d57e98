/*
 * Gson model of one article row in a list, with read-only values from JSON.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticlesData {

    /**
     * Primitive int, so an article without an articleId key gets 0, which cannot be told apart
     * from a real id of 0.
     */
    @SerializedName("articleId")
    @Expose
    private int articleId;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;

    public int getArticleId() {
        return articleId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
