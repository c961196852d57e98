package com.calrivel.novusonlinedoctorappointment.presenters;

public interface FeedBackFragmentPresenter {

    /**
     * userId is int here, unlike the long userId taken by history and home calls.
     */
    public void postFeedbackProcess(String feedbackTitle, String feedbackMessage, int userId);
}
