/*
 * Bundles a subject, a feedback text and a user id under JSON keys with a get prefix, with plain
 * getters and setters and no checks.
 */
package com.calrivel.novusonlinedoctorappointment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackBodyParam {

    @SerializedName("getSubject")
    @Expose
    private String getSubject;

    @SerializedName("getFeedback")
    @Expose
    private String getFeedback;

    /**
     * A primitive int, unlike the boxed ids in the sibling classes, so it reads as 0 until set and
     * always appears in written JSON.
     */
    @SerializedName("getUserId")
    @Expose
    private int getUserId;

    public String getGetSubject() {
        return getSubject;
    }

    public void setGetSubject(String getSubject) {
        this.getSubject = getSubject;
    }

    public String getGetFeedback() {
        return getFeedback;
    }

    public void setGetFeedback(String getFeedback) {
        this.getFeedback = getFeedback;
    }

    public int getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(int getUserId) {
        this.getUserId = getUserId;
    }
}
