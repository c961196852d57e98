/*
 * Collects a subject and a message. On Send it hands them, together with the stored user id, to
 * the presenter. The presenter answers through the view callbacks. Success clears both fields.
 * subjectEmptyError and messageEmptyError mark their field with an inline error and focus it. A
 * send or connection failure shows a toast and leaves the text in place for another try.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.FeedBackFragmentContract;
import com.calrivel.novusonlinedoctorappointment.presenters.FeedBackFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.FeedBackFragmentView;

/**
 * Sends a subject and a message as the logged-in user's feedback.
 */
public class FeedbackFragment extends Fragment implements FeedBackFragmentView {
    EditText edtSubject, edtMessage;
    FeedBackFragmentPresenter presenter;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        edtSubject = view.findViewById(R.id.edt_feedback_subject);
        edtMessage = view.findViewById(R.id.edt_feedback_message);
        Button btnSend = view.findViewById(R.id.btn_send_feedback);
        // The contract is the presenter implementation, created per view with this fragment as its
        // view.
        presenter = new FeedBackFragmentContract(this, getActivity());
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at each tap, so a user id stored after this view was built is still used; 0
                // is sent when no id is stored.
                int userId = getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE)
                        .getInt(Constants.KEY_USER_ID_NAME, 0);
                // Both texts are trimmed, so input of only spaces reaches the presenter as an
                // empty string.
                presenter.postFeedbackProcess(edtSubject.getText().toString().trim(),
                        edtMessage.getText().toString().trim(), userId);
            }
        });
        return view;
    }

    @Override
    public void feedbackSendSuccess() {
        Toast.makeText(getActivity(), "Thank you for your feedback.", Toast.LENGTH_LONG).show();
        // Cleared only here on success; the error callbacks keep what was typed.
        edtSubject.setText("");
        edtMessage.setText("");
    }

    @Override
    public void feedbackSendError() {
        Toast.makeText(getActivity(), "Feedback not sent. Try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void subjectEmptyError() {
        edtSubject.setError("Enter Subject");
        // Focus moves to the field so its inline error is in view.
        edtSubject.requestFocus();
    }

    @Override
    public void messageEmptyError() {
        edtMessage.setError("Enter Message");
        edtMessage.requestFocus();
    }
}
