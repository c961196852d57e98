/*
 * Shows the location name stored earlier, then asks the presenter for the location list and the
 * speciality list, each shown through its own adapter when it arrives. Two text fields filter
 * those adapters as the user types. A location tapped in the list returns through
 * SelectedLocation, which stores its id and name in app preferences and updates the label.
 * Failures of either load, and network errors, show the presenter's message.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.AddressLocationAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.DoctorCategoryAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.AppPreferences;
import com.calrivel.novusonlinedoctorappointment.contracts.SearchForDoctorActivityContract;
import com.calrivel.novusonlinedoctorappointment.interfaces.SearchAddressLocationCallBack;
import com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory.DoctorsCategoryResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.location.LocationResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.SearchForDoctorActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.SearchForDoctorActivityView;

/**
 * Picks the user's location and then a doctor speciality; a speciality opens the doctors of that
 * type in the chosen location.
 */
public class SearchForDoctorActivity extends AppCompatActivity implements SearchForDoctorActivityView, SearchAddressLocationCallBack {
    TextView tvLocation;
    ListView lvLocation;
    RecyclerView rvCategory;
    AddressLocationAdapter locationAdapter;
    DoctorCategoryAdapter categoryAdapter;
    SearchForDoctorActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_doctor);
        tvLocation = findViewById(R.id.tv_selected_location);
        lvLocation = findViewById(R.id.lv_location);
        rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        // A name stored on an earlier visit; when none is stored, the layout's text stays.
        if (AppPreferences.getLocation(this) != null) {
            tvLocation.setText(AppPreferences.getLocation(this));
        }
        EditText edtLocation = findViewById(R.id.edt_search_location);
        edtLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the locations have loaded is ignored.
                if (locationAdapter != null) locationAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        EditText edtCategory = findViewById(R.id.edt_search_category);
        edtCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same for specialities: no adapter yet, no filtering.
                if (categoryAdapter != null) categoryAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        presenter = new SearchForDoctorActivityContract(this, this);
        // Both loads are requested together, and each success callback builds only its own list.
        presenter.loadAddressLocation();
        presenter.loadCategory();
    }

    @Override
    public void loadAddressLocationSuccess(LocationResponse locationResponse) {
        // This activity is passed as the callback, so tapping a location row reaches
        // SelectedLocation.
        locationAdapter = new AddressLocationAdapter(this, locationResponse.getData(), this);
        lvLocation.setAdapter(locationAdapter);
    }

    @Override
    public void loadCategorySuccess(DoctorsCategoryResponse doctorsCategoryResponse) {
        // A new adapter per response replaces any earlier list.
        categoryAdapter = new DoctorCategoryAdapter(this, doctorsCategoryResponse.getData());
        rvCategory.setAdapter(categoryAdapter);
    }

    @Override
    public void SelectedLocation(Long locationId, String locationName) {
        // The city id and its name are both kept for the category screens.
        AppPreferences.setLocationId(this, locationId);
        AppPreferences.setLocation(this, locationName);
        // Only the label changes here; the list stays open for another choice.
        tvLocation.setText(locationName);
    }

    @Override
    public void loadCategoryFail(String message) {
        // Messages come from the presenter and are shown unchanged.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadLocationFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError(String message) {
        // Network failures of both loads arrive here, each with its own message.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
