/*
 * Reports feedback send results, loss of connection, and separate empty-subject and empty-message
 * errors.
 */
package com.calrivel.novusonlinedoctorappointment.views;

public interface FeedBackFragmentView {
    void feedbackSendSuccess();
    void feedbackSendError();
    void internetConnectionError();
    void subjectEmptyError();
    void messageEmptyError();
}
