/*
 * Sends the trimmed search text to the presenter on each button press and shows the returned
 * doctors in a vertical list through a new adapter. A failed search clears the list, while a
 * network error only shows a message and keeps the last results on screen.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.DoctorListAdaptor;
import com.calrivel.novusonlinedoctorappointment.contracts.SearchDoctorActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorData;
import com.calrivel.novusonlinedoctorappointment.presenters.SearchDoctorPresenter;
import com.calrivel.novusonlinedoctorappointment.views.SearchDoctorActivityView;

import java.util.List;

/**
 * Searches doctors by free text; a row opens the doctor's details.
 */
public class SearchDoctorActivity extends AppCompatActivity implements SearchDoctorActivityView {
    EditText edtSearch;
    RecyclerView recyclerView;
    SearchDoctorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        edtSearch = findViewById(R.id.edt_search_doctor);
        recyclerView = findViewById(R.id.rv_search_doctor);
        // The list needs a layout manager before any adapter can draw rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new SearchDoctorActivityContract(this, this);
        Button btnSearch = findViewById(R.id.btn_search_doctor);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is sent as is; nothing here checks it.
                presenter.searchDoctor(edtSearch.getText().toString().trim());
            }
        });
    }

    @Override
    public void searchDoctorSuccess(List<SearchDoctorData> searchDoctorData) {
        // A new adapter per success replaces the earlier results entirely rather than adding to
        // them.
        recyclerView.setAdapter(new DoctorListAdaptor(this, searchDoctorData));
    }

    @Override
    public void searchDoctorFailure() {
        recyclerView.setAdapter(null); // the last search's doctors are not this search's
        Toast.makeText(this, "No doctor found.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError() {
        // The list keeps whatever the last successful search showed.
        Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
    }
}
