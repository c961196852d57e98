/*
 * Lists the user's doctors fetched through a presenter, toggling between an empty-state layout and
 * a list. onCreateView binds the views and creates the presenter with this fragment as its view.
 * onResume requests the doctors for the user id stored in shared preferences, so the list is
 * fetched again on every return to the fragment. The presenter answers through one of the view
 * callbacks. A request error, a not-found result or an empty list all show the empty state. A
 * non-empty list gets a new adapter, and a connection error shows only a toast.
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
import com.calrivel.novusonlinedoctorappointment.adapters.MyDoctorsAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.MyDoctorsFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorsData;
import com.calrivel.novusonlinedoctorappointment.presenters.MyDoctorsFragmentPressenter;
import com.calrivel.novusonlinedoctorappointment.views.MyDoctorsFragmentView;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorsFragment extends Fragment implements MyDoctorsFragmentView {

    @BindView(R.id.rv_mydoctor)
    RecyclerView recyclerView;
    @BindView(R.id.ll_emty_state_my_doctor)
    LinearLayout llEmptyState;
    private MyDoctorsAdapter mAdapter;
    private List<MyDoctorsData> doctorsList = new ArrayList<>();
    public static final int PICK_IMAGE = 100;
    MyDoctorsFragmentPressenter pressenter;

    public MyDoctorsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_my_doctors, container, false);
        ButterKnife.bind(this, view);
        // The fragment is passed as the view so the presenter reports back through the callbacks
        // below.
        pressenter = new MyDoctorsFragmentContract(this, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refetched whenever the fragment comes back into
        // view.
        pressenter.getMyDoctors(getCurrentUserID());
    }

    @Override
    public void requestError() {
        llEmptyState.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void requestSuccess(List<MyDoctorsData> data) {

        // The returned list replaces the field; an empty one is handled the same way as
        // dataNotFound.
        doctorsList = data;
        if (doctorsList.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A new adapter and layout manager are created on each success rather than reusing the
            // old ones.
            mAdapter = new MyDoctorsAdapter(getActivity(), doctorsList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void dataNotFound() {

        llEmptyState.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void internetConnectionError() {
        // Only a toast is shown; the visibility of the list and the empty state is left as it was.
        Toast.makeText(getActivity(), "No internetConnection", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns 0 when no user id has been stored, and that 0 is still sent to the presenter.
     */
    private int getCurrentUserID() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(Constants.KEY_USER_ID_NAME, 0);
    }


}
