/*
 * Holds one doctor's article as four plain strings (author name, qualification, title and
 * description). The constructor sets all four together, and matching getters and setters read or
 * replace them later, with no validation, so null or empty values pass through unchanged.
 */
package com.calrivel.novusonlinedoctorappointment.models;

public class Article {
    /**
     * The fields are package-private, so other classes in the models package can read or write
     * them directly without going through the setters.
     */
    String drName;
    String drQualification;
    String articleTitle;
    String artcleDescription;

    public Article(String drName, String drQualification, String articleTitle, String artcleDescription) {
        this.drName = drName;
        this.drQualification = drQualification;
        this.articleTitle = articleTitle;
        this.artcleDescription = artcleDescription;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getDrQualification() {
        return drQualification;
    }

    public void setDrQualification(String drQualification) {
        this.drQualification = drQualification;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArtcleDescription() {
        return artcleDescription;
    }

    public void setArtcleDescription(String artcleDescription) {
        this.artcleDescription = artcleDescription;
    }
}
