package com.calrivel.novusonlinedoctorappointment.presenters;

public interface FeedBackFragmentPresenter {

    /**
     * userId is int here, unlike the long userId taken by the history calls.
     */
    public void postFeedbackProcess(String feedbackTitle, String feedbackMessage, int userId);
}
