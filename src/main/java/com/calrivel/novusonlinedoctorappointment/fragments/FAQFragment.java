/*
 * Asks the server for the FAQ list each time the view is created and shows the answer through the
 * FAQFragmentView callbacks. showFAQ fills the list with a new adapter, and faqErrorMessage shows
 * the message in a toast. The contract object is not kept, so the request runs once per view
 * creation.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.FAQListAdapter;
import com.calrivel.novusonlinedoctorappointment.contracts.FAQFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.FAQ;
import com.calrivel.novusonlinedoctorappointment.views.FAQFragmentView;

import java.util.List;

/**
 * Lists the questions and answers the server holds.
 */
public class FAQFragment extends Fragment implements FAQFragmentView {
    RecyclerView recyclerView;

    public FAQFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        recyclerView = view.findViewById(R.id.rv_faq);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Started after the layout manager is set, so the list is ready whenever showFAQ sets the
        // adapter.
        new FAQFragmentContract(this, getActivity()).getFAQ();
        return view;
    }

    @Override
    public void showFAQ(List<FAQ> faqData) {
        // Replaces any earlier adapter with one over the list just received.
        recyclerView.setAdapter(new FAQListAdapter(getActivity(), faqData));
    }

    @Override
    public void faqErrorMessage(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }
}
