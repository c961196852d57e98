/*
 * Lists the current user's past appointments, fetched through a presenter and shown in a
 * RecyclerView. When there are none or the request fails, an empty-state panel is shown instead.
 * The user id comes from shared preferences and is passed to the presenter, which reports back
 * through the success, failure and no-connection callbacks. A request is made when the view is
 * created and again on every resume, so returning to the screen reloads the list, and each success
 * replaces the adapter.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calrivel.novusonlinedoctorappointment.adapters.AppointmentHistoryAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.AppointmentHistoryFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryData;
import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointmentHistoryFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentHistoryFragmentView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHistoryFragment extends Fragment implements AppointmentHistoryFragmentView {

    private AppointmentHistoryFragmentPresenter presenter;
    @BindView(R.id.rv_appointment_history)
    RecyclerView recyclerView;
    @BindView(R.id.ll_emty_state_appointment_history)
    LinearLayout llEmptyState;
    private AppointmentHistoryAdapter mAdapter;
    private List<AppointmentHistoryData> paymentlist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_history, container, false);
        ButterKnife.bind(this, view);

        // The presenter is created here, and onCreateView runs before onResume, so the request in
        // onResume has a presenter to call.
        presenter = new AppointmentHistoryFragmentContract(this, getActivity());
        presenter.getAppointmentHistory(getCurrentUserID());

        return view;
    }

    @Override
    public void noInternetConnection() {
        // This shows only a short toast; the list or panel stays as the last result left it.
        Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getAppointmentHistorySuccess(AppointmentHistoryResponse appointmentHistoryResponse) {
        // The response's data list decides the state: an empty list shows the panel and hides the
        // RecyclerView.
        if (appointmentHistoryResponse.getData().isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            mAdapter = new AppointmentHistoryAdapter(getContext(), appointmentHistoryResponse.getData());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void getAppointmentHistoryFailure(String error) {
        llEmptyState.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Reads the stored user id; if none was saved, 0 is returned and sent to the presenter as the
     * id.
     */
    private int getCurrentUserID() {
        return getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE)
                .getInt(Constants.KEY_USER_ID_NAME, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getAppointmentHistory(getCurrentUserID());
    }
}
