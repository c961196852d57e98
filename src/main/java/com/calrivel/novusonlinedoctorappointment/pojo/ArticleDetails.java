/*
 * Gson model of an article's title, description, date and image reference, all strings exactly as
 * sent. articleDate is not parsed, so it keeps the server's format.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetails {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("articleDate")
    @Expose
    private String articleDate;
    @SerializedName("articleImage")
    @Expose
    private String articleImage;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getArticleDate() {
        return articleDate;
    }

    public String getArticleImage() {
        return articleImage;
    }
}
