/*
 * Shows today's medicine reminders from a local Room database, switching between an empty-state
 * layout and a list. onCreateView binds the views and opens the database with main-thread queries
 * allowed. It also writes the current day into the day label and wires the add button to open
 * AddMedicineActivity. onResume then queries by that label's text and today's date, so the list is
 * rebuilt every time the fragment becomes visible again. onDestroyView closes the database that
 * onCreateView opened, so each view lifetime owns its own handle.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.AddMedicineActivity;
import com.calrivel.novusonlinedoctorappointment.adapters.MedicinReminderAdapter;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Medicine;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.MyMedicineDatabase;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicinReminderFragment extends Fragment {
    /**
     * Replaced with a new adapter on every non-empty load rather than updated in place.
     */
    MedicinReminderAdapter mAdapter;
    private List<Medicine> medicielist = new ArrayList<>();

    @BindView(R.id.fbtn_add_medicine)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.rv_medicine_reminder)
    RecyclerView recyclerView;
    @BindView(R.id.ll_emty_state_add_medicine)
    LinearLayout llEmptyState;
    /**
     * Opened in onCreateView and closed in onDestroyView; showMedicineData runs from onResume and
     * needs it open, which holds because onResume follows view creation.
     */
    MyMedicineDatabase myMedicineDatabase;


    public MedicinReminderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_medicin_reminder, container, false);
        ButterKnife.bind(this, view);

        // allowMainThreadQueries is what lets showMedicineData call the DAO synchronously from
        // onResume on the UI thread; without it Room rejects the query.
        myMedicineDatabase = Room.databaseBuilder(getActivity(), MyMedicineDatabase.class, "medicineDb")
                .allowMainThreadQueries()
                .build();

        // showMedicineData reads this label back as the day filter, so it must be filled here
        // before onResume runs.
        tvDay.setText(Utility.getCurrentDay());


        FloatingActionButton floatingActionButton = view.findViewById(R.id.fbtn_add_medicine);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from this activity triggers onResume, which reloads the list so a
                // newly added medicine appears.
                startActivity(new Intent(getContext(), AddMedicineActivity.class));
            }
        });


        return view;
    }
    /**
     * Parses a day/month/four-digit-year string; if the text does not match, the stack trace is
     * printed and null is returned, which is then passed straight into the DAO query.
     */
    public Date converStringToDate(String date){
        Date finalDate = null;
        SimpleDateFormat formatter=new SimpleDateFormat("dd/MM/yyyy");
        try {
            finalDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalDate;
    }




    /**
     * Queries with the displayed day name and today's date. An empty result shows the empty-state
     * layout and hides the list; otherwise a fresh adapter and layout manager are attached.
     */
    private void showMedicineData() {
        String currentDay = tvDay.getText().toString();
        String currentDate = Utility.getCurrentDate();
        List<Medicine> medicines = myMedicineDatabase.medicineDao().getMedicine(currentDay,converStringToDate(currentDate));

        if (medicines.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            mAdapter = new MedicinReminderAdapter(getActivity(), medicines);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // This is the manager actually attached; reverse layout with stack-from-end draws the
            // rows in reverse order of the query result, with the last one at the top.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handle from onCreateView; the next view creation builds a new one.
        myMedicineDatabase.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        showMedicineData();
    }
}
