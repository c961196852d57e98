/*
 * Runs the booking flow after a doctor is chosen: a patient-details step, an optional payment step
 * and a confirmation step, each shown as a fragment in one container, with the current one kept in
 * fragment. The next button checks the patient fields and copies them into the AppointmentParam or
 * VideoAppointmentParam singleton, chosen by the appointment type from the intent. It then opens a
 * dialog to pay before or after. Paying after marks the booking pending and offline and hands it
 * to the presenter, whose callbacks on this view show either the confirmation fragment or a toast.
 * The step indicator views are recoloured as each step is reached.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.comman.ValidationUtils;
import com.calrivel.novusonlinedoctorappointment.contracts.AppointConfirmationProcessActivityContract;
import com.calrivel.novusonlinedoctorappointment.fragments.AppointmentConfirmedFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.PatientFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.PaymentFragment;
import com.calrivel.novusonlinedoctorappointment.pojo.bookappointment.BookAppointmentResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointConfirmationProcessActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;
import com.calrivel.novusonlinedoctorappointment.views.AppointConfirmationProcessActivityView;

public class AppointConfirmationProcessActivity extends AppCompatActivity implements View.OnClickListener,
        AppointConfirmationProcessActivityView {

    @BindView(R.id.btn_next_appointment_confirmation)
    Button btnNextAppointmentConfirmation;
    @BindView(R.id.fag_content_appointment_confirmation)
    FrameLayout flcontent;
    @BindView(R.id.ll_payment_method)
    LinearLayout LLPaymentMethodImage;
    @BindView(R.id.view_left_of_payment)
    View viewLeftPayment;
    @BindView(R.id.view_right_of_payment)
    View viewRightPayment;
    @BindView(R.id.view_left_of_confirm)
    View viewLeftConfirm;
    @BindView(R.id.img_payment)
    ImageView  imgPayment;
    @BindView(R.id.img_confirm)
    ImageView imgConfirm;



    /**
     * The current step. onClick picks its branch by this object's class, so every step change must
     * reassign it.
     */
    private Fragment fragment;
    AlertDialog selectPaymentDialog;
    /**
     * This is set only when the payment dialog is built. That also happens before any
     * PaymentFragment is shown, so the payment branch of onClick always finds it non-null.
     */
    Button btnAfterAppointment;
    private AppointConfirmationProcessActivityPresenter presenter;
    /**
     * Read from the launching intent. Only "normal" and "video" lead anywhere; any other value
     * makes the next button and the pay-after button do nothing.
     */
    String appointmentType;

    private AppointmentParam appointmentParam;
    private VideoAppointmentParam videoAppointmentParam;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_confirmation_process);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar_process_appoint);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Appointment");

        toolbar.setNavigationIcon(R.drawable.ic_back_normal);

        appointmentType=getIntent().getStringExtra(Constants.APPOINTMENT_TYPE);
        appointmentParam=AppointmentParam.getInstance();
        // Both singletons are held because the video path copies the doctor details from the
        // normal one.
        videoAppointmentParam=VideoAppointmentParam.getInstance();

        // The presenter gets this activity as its view, so booking results arrive through the
        // callbacks below.
        presenter = new AppointConfirmationProcessActivityContract(this,this);
        // A new patient step replaces whatever the container holds each time the activity is
        // created.
        fragment = new PatientFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fag_content_appointment_confirmation, fragment).commit();

        btnNextAppointmentConfirmation.setOnClickListener(this);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:


                // Returns to MainActivity. With CLEAR_TOP, an existing MainActivity in the task is
                // brought forward and the activities above it, this one included, are finished.
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next_appointment_confirmation) {

            if (fragment instanceof PatientFragment) {

                // These fields belong to PatientFragment's layout but are looked up from the
                // activity. That works because the fragment's view is attached inside this
                // activity's content.
                EditText patientName=findViewById(R.id.edt_patient_name_patient_fragment);
                EditText patientContact=findViewById(R.id.edt_patient_contact_number_patient_fragment);
                EditText patientAge=findViewById(R.id.edt_patient_age_patient_fragment);
                Spinner spnPatientGender=findViewById(R.id.sp_patient_gender_patient_fragment);
                String strPatientName=patientName.getText().toString().trim();
                String strPatientContact=patientContact.getText().toString().trim();
                String strPatientAge=patientAge.getText().toString().trim();


                // Checks run in order and only the first failure is reported: name, then contact
                // present, then contact format, then gender. Age is not checked. For example, an
                // empty name with a bad number shows only the name error.
                if (!TextUtils.isEmpty(strPatientName)){
                    if (!TextUtils.isEmpty(strPatientContact)){
                        if(ValidationUtils.isValidMobile(strPatientContact)){
                            // Position 0 of the spinner is not accepted as a gender choice.
                            if (spnPatientGender.getSelectedItemPosition()>0){

                                if (appointmentType.equals("normal")){

                                    // The stored values are the untrimmed field text, although the
                                    // checks above used trimmed text.
                                    appointmentParam.setPatientName(patientName.getText().toString());
                                    appointmentParam.setPatientContact(patientContact.getText().toString());
                                    appointmentParam.setPatientAge(patientAge.getText().toString());

                                    selectPaymentMethodDialog();


                                }else if (appointmentType.equals("video")){
                                    videoAppointmentParam.setPatientName(patientName.getText().toString());
                                    videoAppointmentParam.setPatientContact(patientContact.getText().toString());
                                    videoAppointmentParam.setPatientAge(patientAge.getText().toString());


                                    selectPaymentMethodDialog();
                                }





                            }else{
                                Toast.makeText(this, "Select gender.", Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            patientContact.setError("Enter valid contact number.");
                        }

                    }else{
                        patientContact.setError("Enter the contact number.");
                    }

                }else{
                    patientName.setError("Enter the patient name.");
                }

            }else if (fragment instanceof PaymentFragment) {

                Toast.makeText(this, "Payment Fragment", Toast.LENGTH_SHORT).show();

                    // No payment provider is wired in, so going on from the payment step books
                    // the appointment as "pay after appointment" does, with the payment pending;
                    // the success callback shows the confirmation.
                    btnAfterAppointment.performClick();



              }




        }
    }

    /**
     * Builds a fresh dialog on each call, replacing selectPaymentDialog and btnAfterAppointment,
     * so the callbacks always dismiss the latest one.
     */
    private void selectPaymentMethodDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(AppointConfirmationProcessActivity.this);
        View vpopup=getLayoutInflater().inflate(R.layout.choose_payment_method_dialog,null);
        builder.setView(vpopup);

        selectPaymentDialog=builder.create();
        Button btnBeforeAppointment=vpopup.findViewById(R.id.btn_befor_appointment);
        btnAfterAppointment=vpopup.findViewById(R.id.btn_after_appointment);


        btnBeforeAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPaymentDialog.dismiss();

                Toast.makeText(AppointConfirmationProcessActivity.this, "Patient Fragment", Toast.LENGTH_SHORT).show();
                // Paying before moves to the payment step and lights the indicator up to it.
                // Booking waits for the next button.
                fragment = new PaymentFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fag_content_appointment_confirmation, fragment).commit();
                LLPaymentMethodImage.setVisibility(View.VISIBLE);
                viewLeftPayment.setBackgroundResource(R.color.colorPrimaryText);
                imgPayment.setImageResource(R.drawable.ic_process_selected);
            }
        });

        btnAfterAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (appointmentType.equals("normal")){


                    // Appointment and payment are both marked pending with offline mode, since
                    // nothing is paid at this point.
                    appointmentParam.setAppointmentStatus(Constants.STATUS_PENDING);
                    appointmentParam.setPaymentMode(Constants.MODE_OFFLINE);
                    appointmentParam.setPaymentStatus(Constants.STATUS_PENDING);
                    presenter.withoutPaymentProcess(appointmentParam);


                }else if (appointmentType.equals("video")){


                    videoAppointmentParam.setAppointmentStatus(Constants.STATUS_PENDING);
                    videoAppointmentParam.setPaymentMode(Constants.MODE_OFFLINE);
                    videoAppointmentParam.setPaymentStatus(Constants.STATUS_PENDING);

                    // A video booking gets a new random room name and takes the doctor from the
                    // normal-appointment singleton, which must already hold the chosen doctor.
                    videoAppointmentParam.setRoomName(CommanUtils.generateRandomString());
                    videoAppointmentParam.setDoctorId(appointmentParam.getDoctorId());
                    videoAppointmentParam.setDoctorName(appointmentParam.getDoctorName());

                    presenter.withoutPaymentVideoAppointmentProcess(videoAppointmentParam);
                }
            }
        });

        selectPaymentDialog.show();

    }


    @Override
    public void withoutPaymentSuccess(BookAppointmentResponse bookAppointmentResponse) {

        // Dismissing here covers both routes: the pay-after button in the dialog and the payment
        // step triggering that button's click.
        selectPaymentDialog.dismiss();
        fragment = new AppointmentConfirmedFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fag_content_appointment_confirmation, fragment).commit();
        // The next button is hidden because confirmation is the last step, and the payment row is
        // hidden again. Both connector lines and both icons are marked done.
        btnNextAppointmentConfirmation.setVisibility(View.GONE);
        LLPaymentMethodImage.setVisibility(View.GONE);
        viewLeftPayment.setBackgroundResource(R.color.colorPrimaryText);
        imgPayment.setImageResource(R.drawable.ic_process_selected);
        viewLeftConfirm.setBackgroundResource(R.color.colorPrimaryText);
        viewRightPayment.setBackgroundResource(R.color.colorPrimaryText);
        imgConfirm.setImageResource(R.drawable.ic_process_selected);
        // The token number from the response is written to the same singleton that was booked.
        appointmentParam.setTokenNumber(bookAppointmentResponse.getData().getTokenNumber());

    }

    @Override
    public void withoutPaymentFailure() {
        // Leaves the dialog and the current step as they are, so the user can choose again.
        Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(this, "No internetConnection!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void withoutPaymentVideoAppointmentSuccess(BookAppointmentResponse bookAppointmentResponse) {
        // Same screen change as withoutPaymentSuccess, but the token goes to the video singleton.
        selectPaymentDialog.dismiss();
        fragment = new AppointmentConfirmedFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fag_content_appointment_confirmation, fragment).commit();
        btnNextAppointmentConfirmation.setVisibility(View.GONE);
        LLPaymentMethodImage.setVisibility(View.GONE);
        viewLeftPayment.setBackgroundResource(R.color.colorPrimaryText);
        imgPayment.setImageResource(R.drawable.ic_process_selected);
        viewLeftConfirm.setBackgroundResource(R.color.colorPrimaryText);
        viewRightPayment.setBackgroundResource(R.color.colorPrimaryText);
        imgConfirm.setImageResource(R.drawable.ic_process_selected);
        videoAppointmentParam.setTokenNumber(bookAppointmentResponse.getData().getTokenNumber());
    }

    @Override
    public void withoutPaymentVideoAppointmentFailure() {
        Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
    }
}
