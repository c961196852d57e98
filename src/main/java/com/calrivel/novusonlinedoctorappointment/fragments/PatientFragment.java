/*
 * Shows the booking summary for a patient and records the chosen gender. When the view is created,
 * the layout is inflated and bound, and the name and phone stored in shared preferences prefill
 * the edit fields. The stored appointment type picks which parameter object supplies the doctor
 * name, total fee and date: AppointmentParam for "normal" or VideoAppointmentParam for "video".
 * The gender spinner listener writes into that same object, so the type read here decides both
 * what is shown and where the gender is stored.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;

/**
 * A simple {@link Fragment} subclass.
 */
public class PatientFragment extends Fragment {

    @BindView(R.id.tv_doctor_name_patient_fragment)
    TextView tvdoctorName;
    @BindView(R.id.edt_patient_name_patient_fragment)
    EditText edtPatientName;
    @BindView(R.id.edt_patient_contact_number_patient_fragment)
    EditText edtPatientContactNumber;
    @BindView(R.id.edt_patient_age_patient_fragment)
    EditText edtPatientAge;
    @BindView(R.id.sp_patient_gender_patient_fragment)
    Spinner spGender;
    @BindView(R.id.tv_total_ammount)
    TextView tvTotalAmmount;
    @BindView(R.id.tv_appintment_date_patient_fragment)
    TextView tvAppointmentDate;
    /**
     * Obtained through getInstance() in onCreateView; it is read for display and receives the
     * gender only when the type is "normal".
     */
    AppointmentParam appointmentParam;
    VideoAppointmentParam videoAppointmentParam;
    /**
     * Read once from preferences in onCreateView; any value other than "normal" or "video" leaves
     * the summary views empty and the gender unset.
     */
    String appointmentType;
    String gender = null;

    public PatientFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient, container, false);
        // Binding has to come before any use of the view fields below, since each stays unset
        // until then.
        ButterKnife.bind(this, view);


        SharedPreferences genralPrefrences = getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
        String user_name = genralPrefrences.getString(Constants.KEY_USER_NAME, null);
        String user_phone = genralPrefrences.getString(Constants.KEY_USER_PHONE, null);
        edtPatientName.setText(user_name);
        edtPatientContactNumber.setText(user_phone);
        appointmentType = genralPrefrences.getString(Constants.APPOINTMENT_TYPE, null);
        appointmentParam = AppointmentParam.getInstance();
        videoAppointmentParam = VideoAppointmentParam.getInstance();
        if (appointmentType.equals("normal")) {
            tvdoctorName.setText(appointmentParam.getDoctorName());
            // Prefixing the empty string turns the fee into a String before it is passed to
            // setText.
            tvTotalAmmount.setText("" + appointmentParam.getTotalFees());
            tvAppointmentDate.setText(appointmentParam.getAppointmentDate());
        } else if (appointmentType.equals("video")) {
            tvdoctorName.setText(videoAppointmentParam.getDoctorName());
            tvTotalAmmount.setText("" + videoAppointmentParam.getTotalFees());
            tvAppointmentDate.setText(videoAppointmentParam.getAppointmentDate());
        }
        // Preselects position 1, which the listener maps to "Male"; position 2 maps to "Female",
        // and any other position, such as 0, sets nothing.
        spGender.setSelection(1);
        //set patient gender
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 1) {
                    if (appointmentType.equals("normal")) {
                        appointmentParam.setPatientGender("Male");
                    } else if (appointmentType.equals("video")) {
                        videoAppointmentParam.setPatientGender("Male");
                    }
                }

                if (position == 2) {
                    if (appointmentType.equals("normal")) {
                        appointmentParam.setPatientGender("Female");
                    } else if (appointmentType.equals("video")) {
                        videoAppointmentParam.setPatientGender("Female");
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

}
