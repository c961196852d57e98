/*
 * Shows a confirmation summary for a booked appointment, reading the details from one of two
 * shared singletons. The appointment type stored in shared preferences picks the source: "normal"
 * reads AppointmentParam and "video" reads VideoAppointmentParam. Any other value, including the
 * "null" default when the key is missing, leaves every label as the layout defines it. Both
 * branches fill the same nine labels the same way, so a change to the wording or to one field
 * usually has to be made in both.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;

public class AppointmentConfirmedFragment extends Fragment {

    @BindView(R.id.tv_patient_name_appointment_sent)
    TextView tvPatientName;
    @BindView(R.id.tv_patient_age__appointment_sent)
    TextView tvPatientAge;
    @BindView(R.id.tv_patient_contact_number_appointment_sent)
    TextView tvPatientContactNumber;
    @BindView(R.id.tv_patient_gender_appointment_sent)
    TextView tvPatientGender;
    @BindView(R.id.tv_doctor_name_appointment_sent)
    TextView tvDoctorName;
    @BindView(R.id.tv_appointment_date_appointment_sent)
    TextView tvAppointmentDate;
    @BindView(R.id.tv_appointment_time_slot_appointment_sent)
    TextView tvAppointmentTimeSlot;
    @BindView(R.id.tv_total_paid_ammount_appointment_sent)
    TextView tvTotalAmmount;
    @BindView(R.id.tv_token_number_appointment_sent)
    TextView tvTokenNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_confirmed, container, false);
        ButterKnife.bind(this, view);

        // Another screen must have stored the type and filled the matching singleton before this
        // view is created; the values are read once here and not refreshed later.
        String appointmentType = getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE)
                .getString(Constants.APPOINTMENT_TYPE, "null");

        // The comparison is exact and case-sensitive, so "Normal" would match neither branch.
        if (appointmentType.equals("normal")) {
            AppointmentParam appointmentParam = AppointmentParam.getInstance();

            tvPatientName.setText(appointmentParam.getPatientName());
            // Age gets a literal prefix, so an age value of 30 shows as "Age 30".
            tvPatientAge.setText("Age " + appointmentParam.getPatientAge());
            tvPatientGender.setText(appointmentParam.getPatientGender());
            tvDoctorName.setText(appointmentParam.getDoctorName());
            tvAppointmentDate.setText(appointmentParam.getAppointmentDate());
            tvAppointmentTimeSlot.setText(appointmentParam.getAppointmentTime());
            tvPatientContactNumber.setText(appointmentParam.getPatientContact());

            // Only a status exactly equal to "Pending" gets the pending wording; any other status
            // string, such as "Paid", gets the paid wording, with the fee appended after a space.
            if (appointmentParam.getPaymentStatus().equals("Pending")) {
                tvTotalAmmount.setText("Your payment is pending " + appointmentParam.getTotalFees());
            } else {
                tvTotalAmmount.setText("Your paid " + appointmentParam.getTotalFees());
            }

            // The token is appended directly, so token 7 reads "Your Appointment token number is
            // 7".
            tvTokenNumber.setText("Your Appointment token number is " + appointmentParam.getTokenNumber());
        } else if (appointmentType.equals("video")) {
            VideoAppointmentParam videoAppointmentParam = VideoAppointmentParam.getInstance();

            tvPatientName.setText(videoAppointmentParam.getPatientName());
            tvPatientAge.setText("Age " + videoAppointmentParam.getPatientAge());
            tvPatientGender.setText(videoAppointmentParam.getPatientGender());
            tvDoctorName.setText(videoAppointmentParam.getDoctorName());
            tvAppointmentDate.setText(videoAppointmentParam.getAppointmentDate());
            tvAppointmentTimeSlot.setText(videoAppointmentParam.getAppointmentTime());
            tvPatientContactNumber.setText(videoAppointmentParam.getPatientContact());

            // The video branch uses the same pending rule as the normal branch, applied to the
            // video singleton's status.
            if (videoAppointmentParam.getPaymentStatus().equals("Pending")) {
                tvTotalAmmount.setText("Your payment is pending " + videoAppointmentParam.getTotalFees());
            } else {
                tvTotalAmmount.setText("Your paid " + videoAppointmentParam.getTotalFees());
            }

            tvTokenNumber.setText("Your Appointment token number is " + videoAppointmentParam.getTokenNumber());
        }

        return view;
    }
}
