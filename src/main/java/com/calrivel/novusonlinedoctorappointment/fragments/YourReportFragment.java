/*
 * Lists the signed-in user's path-lab order reports. onCreateView binds the views and builds a
 * YourReportFragmentContract presenter with this fragment as its view. It then asks the presenter
 * for the "Normal" reports of the user id stored in preferences. The presenter answers through the
 * three view callbacks: a success either shows the empty-state layout or fills the RecyclerView,
 * and a failure or a lost connection shows a long toast.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.YourReportAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.YourReportFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_report.OrderReportResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.YourReportFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.YourReportFragmentView;

/**
 * A simple {@link Fragment} subclass.
 */
public class YourReportFragment extends Fragment implements YourReportFragmentView {

    @BindView(R.id.rv_pathlab_report)
    RecyclerView recyclerView;
    @BindView(R.id.ll_emty_state_patlabs_order)
    LinearLayout llEmptyState;

    YourReportAdapter mAdapter;

    /**
     * Built anew on every onCreateView, so each view creation sends a fresh request.
     */
    YourReportFragmentPresenter presenter;

    public YourReportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_your_report, container, false);
        ButterKnife.bind(this,view);

        presenter = new YourReportFragmentContract(this, getActivity());
        // Sent after binding, so the success callback finds recyclerView and llEmptyState already
        // set.
        presenter.getOrderReport(getCurrentUserID(), "Normal");

        return view;
    }

    private int getCurrentUserID() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no id is stored, and that 0 is then sent as the user id.
        return sharedPreferences.getInt(Constants.KEY_USER_ID_NAME, 0);
    }

    @Override
    public void getOrderReportsSuccess(OrderReportResponse response) {
        // An empty list hides the RecyclerView and shows the empty-state layout; each branch sets
        // both views, so exactly one of them is visible.
        if (response.getData().isEmpty()){
            llEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each success builds a new adapter and layout manager instead of updating an existing
            // adapter.
            mAdapter = new YourReportAdapter(getActivity(), response.getData());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void getOrderReportsFail(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }
}
