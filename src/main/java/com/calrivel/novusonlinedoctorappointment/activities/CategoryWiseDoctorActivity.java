/*
 * Lists the doctors of one category for the user's saved location and filters that list as the
 * user types. onCreate reads the category id and name from the launching intent and the location
 * id from AppPreferences, then asks the presenter to load doctors for that pair. The presenter
 * answers through loadDoctorsListSuccess or one of the two failure callbacks. Only the success
 * callback creates the adapter, so the search listener filters only after data has arrived.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.DoctorListAdaptor;
import com.calrivel.novusonlinedoctorappointment.comman.AppPreferences;
import com.calrivel.novusonlinedoctorappointment.contracts.CategoryWiseDoctorActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorData;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.CategoryWiseDoctorActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.CategoryWiseDoctorActivityView;

import java.util.List;

public class CategoryWiseDoctorActivity extends AppCompatActivity implements CategoryWiseDoctorActivityView
{
    private CategoryWiseDoctorActivityPresenter presenter;
    private DoctorListAdaptor mAdapter;
    /**
     * Stays null until a successful load. The search listener treats non-null as proof that
     * mAdapter exists.
     */
    private List<SearchDoctorData> doctorArrayList = null;
    @BindView(R.id.rv_category_wise)
    RecyclerView rvDoctorList;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.sv_doctor)
    SearchView svDoctor;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_doctor);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Your location");
        // Shows the saved location name, or fallback text when none is stored.
        actionBar.setSubtitle(
                (AppPreferences.getLocation(this)==null)?"No location selected.":AppPreferences.getLocation(this));
        // This id and the category id below are the two keys the doctor list is loaded by.
        long cuurentLocationId = AppPreferences.getLocationId(this);


        Intent intent = getIntent();

        // Falls back to 0 when the launching intent carries no category id.
        long doctorTypeId = intent.getLongExtra("doctor_type_id",0);
        String doctorType = intent.getStringExtra("doctor_type");

        tvCategory.setText(doctorType);

        // The presenter receives this activity both as its context and as the view it reports
        // results to.
        this.presenter = new CategoryWiseDoctorActivityContract(this,this);
        // The outcome comes back through loadDoctorsListSuccess, loadDoctorsListFail or
        // noInternetConnection.
        presenter.loadDoctorsList(cuurentLocationId,doctorTypeId);

        svDoctor.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's own handling, because
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Without this guard, typing before the list loads would call filter on an adapter
                // that does not exist yet.
                if(doctorArrayList != null)
                {
                    mAdapter.filter(s);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action bar's up arrow simply closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void loadDoctorsListSuccess(SearchDoctorResponse responce)
    {
        // Each successful load replaces both the stored list and the adapter, so earlier filter
        // text is not carried over.
        doctorArrayList = responce.getData();
        mAdapter = new DoctorListAdaptor(this,responce.getData());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The layout manager and animator are set again on each success, along with the new
        // adapter.
        rvDoctorList.setLayoutManager(mLayoutManager);
        rvDoctorList.setItemAnimator(new DefaultItemAnimator());
        rvDoctorList.setAdapter(mAdapter);

    }

    @Override
    public void loadDoctorsListFail(String message)
    {
        // The presenter's message is shown as given.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void noInternetConnection(String message)
    {
        // Shown as a long toast, in the same way as a load failure.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
