/*
 * Shows a list of ambulance entries fetched through a presenter, switching between a list and an
 * empty-state panel. onCreateView inflates and binds the views, then creates the presenter with
 * this fragment as its view and asks it for the service list; the presenter reports back through
 * the four view callbacks. A non-empty success builds a fresh adapter and layout manager and shows
 * the list, while an empty result, an error or a not-found report shows the empty panel instead. A
 * connection error only shows a toast and leaves visibility unchanged.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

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
import com.calrivel.novusonlinedoctorappointment.adapters.AmbulanceAdapter;
import com.calrivel.novusonlinedoctorappointment.contracts.AmbulanceFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.AmbulanceData;
import com.calrivel.novusonlinedoctorappointment.presenters.AmbulanceFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.AmbulanceFragmentView;

import java.util.ArrayList;
import java.util.List;

public class AmbulanceFragment extends Fragment implements AmbulanceFragmentView {

    @BindView(R.id.rv_ambulance)
    RecyclerView recyclerView;
    @BindView(R.id.ll_emty_state_ambulance)
    LinearLayout llEmptyState;
    private AmbulanceAdapter mAdapter;
    private List<AmbulanceData> ambulancelist = new ArrayList<>();
    AmbulanceFragmentPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ambulance, container, false);
        // Binding comes before the request so the callbacks, which touch recyclerView and
        // llEmptyState, find those fields set.
        ButterKnife.bind(this, view);

        presenter = new AmbulanceFragmentContract(this, getActivity());
        presenter.requestAmbulanceService();

        return view;
    }

    @Override
    public void ambulanceServiceRequestSuccess(List ambulanceList) {
        // The list is used as received; an empty list hides the RecyclerView and shows the
        // empty-state panel.
        if (ambulanceList.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A new adapter, layout manager and animator are installed on each successful call,
            // replacing any earlier ones.
            mAdapter = new AmbulanceAdapter(getContext(), ambulanceList, getActivity());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void ambulanceServiceRequestError() {
        llEmptyState.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void internetConnectionError() {
        // Visibility is left as it was, so whatever the last result showed stays on screen.
        Toast.makeText(getActivity(), "No internet Connection. Try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void ambulanceServiceNotFound() {
        llEmptyState.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
