/*
 * Loads the doctors for the saved location on every onResume. Once that call returns, with success
 * or failure, it loads the slider images. The presenter reports through the HomeFragmentView
 * methods, and the callbacks themselves chain the order: doctors first, then slider. The two
 * buttons only start the search screens without passing data; a location chosen elsewhere reaches
 * this screen through the saved preference.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.SearchDoctorActivity;
import com.calrivel.novusonlinedoctorappointment.activities.SearchForDoctorActivity;
import com.calrivel.novusonlinedoctorappointment.adapters.DoctorListAdaptor;
import com.calrivel.novusonlinedoctorappointment.adapters.ImagePagerAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.AppPreferences;
import com.calrivel.novusonlinedoctorappointment.contracts.HomeFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.SliderResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.HomeFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.HomeFragmentView;

/**
 * First screen: the slider, the doctors of the chosen location (all locations until one is
 * chosen) and the ways into text search and the location/speciality search.
 */
public class HomeFragment extends Fragment implements HomeFragmentView {
    ViewPager vpSlider;
    RecyclerView rvDoctors;
    /**
     * Created in onCreateView and first used in onResume, which the fragment lifecycle runs after
     * the view exists.
     */
    HomeFragmentPresenter presenter;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        vpSlider = view.findViewById(R.id.vp_slider);
        rvDoctors = view.findViewById(R.id.rv_home_doctors);
        rvDoctors.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button btnSearchDoctor = view.findViewById(R.id.btn_search_doctor);
        Button btnSearchForDoctor = view.findViewById(R.id.btn_search_for_doctor);
        btnSearchDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchDoctorActivity.class));
            }
        });
        btnSearchForDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchForDoctorActivity.class));
            }
        });

        presenter = new HomeFragmentContract(this, getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every show, so coming back from choosing a location lists that location's doctors.
        // The second value is the doctor type: 0 asks for every type. The slider loads after the
        // doctors.
        presenter.getHomeScreenData(AppPreferences.getLocationId(getActivity()), 0);
    }

    @Override
    public void getSliderImagesSuccess(SliderResponse sliderResponse) {
        if (!isAdded()) {
            return; // the user left the home screen before the answer came
        }
        vpSlider.setAdapter(new ImagePagerAdapter(getActivity(), sliderResponse.getData()));
    }

    @Override
    public void getSliderImagesFailure(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getHomeScreenDataSuccess(SearchDoctorResponse searchDoctorResponse) {
        // A new adapter is set on each answer, so the list matches the latest location.
        rvDoctors.setAdapter(new DoctorListAdaptor(getActivity(), searchDoctorResponse.getData()));
        // The slider request starts only here and in the failure path, so it always follows the
        // doctor request.
        presenter.getSliderImages();
    }

    @Override
    public void getHomeScreenDataFailure() {
        Toast.makeText(getActivity(), "No doctor found.", Toast.LENGTH_LONG).show();
        // Also called on failure, so the slider still loads when no doctor is found.
        presenter.getSliderImages();
    }

    @Override
    public void internetConnectError() {
        // Nothing is retried here; the next onResume asks again.
        Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }
}
