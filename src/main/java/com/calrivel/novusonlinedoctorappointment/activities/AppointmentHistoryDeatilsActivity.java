/*
 * Shows one appointment's details and lets the patient cancel it. The intent's "type" extra
 * chooses a clinic ("normal") or a video appointment. onCreate asks the presenter for the details,
 * and the matching success callback fills the views. That callback then starts a Timer that asks
 * the presenter every five seconds for the doctor's current token, and the result is shown in
 * tvCurrentTokenNumber. Cancelling goes through a confirmation dialog; on success the timer is
 * stopped and the details are fetched again, which starts a new timer. The timer and task fields
 * are shared by both polling paths and by onStop.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.InvoiceAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.AppointmentHistoryDetailActivityContract;
import com.calrivel.novusonlinedoctorappointment.models.Invoice;
import com.calrivel.novusonlinedoctorappointment.pojo.ApointmentHistoryDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.CancelAppoinrmentParam;
import com.calrivel.novusonlinedoctorappointment.pojo.appointmentStatus.CurrentAppointmentStatusResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.video_apointment_detail.VideoAppointmentDetailResponce;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointmentHistoryDetailActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentHistoryDeatilsActivityView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppointmentHistoryDeatilsActivity extends AppCompatActivity implements AppointmentHistoryDeatilsActivityView {

    @BindView(R.id.img_doctor_image_appointment_detail)
    CircleImageView imgDoctorPhoto;
    @BindView(R.id.tv_appointment_date_appointment_detail)
    TextView tvAppointmentDate;
    @BindView(R.id.tv_doctor_name_appointment_detail)
    TextView tvDoctorName;
    @BindView(R.id.tv_doctor_qualification_appointment_detail)
    TextView tvQualification;
    @BindView(R.id.tv_time_slot_appointment_detail)
    TextView tvTimeSlot;
    @BindView(R.id.tv_payment_mode_appointment_detail)
    TextView tvPaymentMode;
    @BindView(R.id.tv_total_ammount_appointment_detail)
    TextView tvTotalAmmount;
    @BindView(R.id.tv_appointment_status_appointment_detail)
    TextView tvAppointmentStatus;
    @BindView(R.id.tv_clinic_address_appointment_detail)
    TextView tvClinicAddress;
    @BindView(R.id.ll_appointment_history_details)
    LinearLayout llView;
    @BindView(R.id.btn_cancel_appointment)
    Button btnCancelAppointment;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_appointment_type_appointment_detail)
    TextView tvApoointmentType;
    @BindView(R.id.ll_clinic_address)
    LinearLayout llClinicAddress;

    @BindView(R.id.tv_current_token_number)
    TextView tvCurrentTokenNumber;
    @BindView(R.id.tv_token_number)
    TextView tvTokenNumber;


    private InvoiceAdapter mAdapter;


    /**
     * Not read or filled anywhere in this class; the invoice rows are built straight into
     * ll_invoice instead.
     */
    private List<Invoice> invoiceList = new ArrayList<>();
    /**
     * Replaced by each polling start, so only the latest Timer can be cancelled through this
     * field.
     */
    private Timer timer;
    private TimerTask task;
    private AppointmentHistoryDetailActivityPresenter presenter;
    /**
     * Read from the intent as an int extra and widened to long; it is 0 when the intent has no
     * "id".
     */
    private long appointmentId;
    private String appointmentType;
    private String roomName;
    /**
     * Set only by the clinic-appointment success callback. The cancel dialog reads its payment
     * mode from here, so for a video appointment it stays null.
     */
    ApointmentHistoryDetailResponse response =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history_deatils);

        ButterKnife.bind(this);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("Appointment Details");
        // INVISIBLE rather than GONE keeps the layout's space while the details load, and the
        // invisible view takes no clicks, so cancel cannot be pressed early.
        llView.setVisibility(View.INVISIBLE);
        tvStatus.setVisibility(View.GONE);

        appointmentId = getIntent().getIntExtra("id", 0);
        roomName = getIntent().getStringExtra("room_name");
        appointmentType = getIntent().getStringExtra("type");
        // The contract class is the presenter implementation, and the activity is passed as both
        // arguments.
        presenter = new AppointmentHistoryDetailActivityContract(this, this);

        // Any type other than "normal" or "video" fetches nothing, so the details stay invisible.
        if (appointmentType.equals("normal")) {
            presenter.getApointmentHistoryDetail(appointmentId);
        } else if (appointmentType.equals("video")) {
            presenter.getVideoApointmentDetail(appointmentId);

        }

        btnCancelAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);

        }


    }

    @Override
    public void internetConnectionerror() {
        Toast.makeText(this, "no internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getAppointmentHistoryDetailSuccess(ApointmentHistoryDetailResponse response) {
        this.response = response;
        llView.setVisibility(View.VISIBLE);
        // Only clinic appointments show the address block; the video callback hides it.
        llClinicAddress.setVisibility(View.VISIBLE);
        tvApoointmentType.setText(appointmentType);
        tvDoctorName.setText(response.getData().getDoctorName());
        tvAppointmentDate.setText(response.getData().getAppointmentDate());
        tvTimeSlot.setText(response.getData().getAppointmentTime());
        // Degree and doctor type are joined as "degree (type)", e.g. "MBBS (Surgeon)".
        tvQualification.setText(response.getData().getDegreeName() + " (" + response.getData().getDoctorType() + ")");
        // Concatenating with "" makes setText receive a String whatever type the getter returns.
        tvTotalAmmount.setText("" + response.getData().getTotalFees());
        tvPaymentMode.setText("" + response.getData().getPaymentMode());

        String appointmentStatus = response.getData().getAppointmentStatus();
        // Either cancel status shows the banner and hides the button. A completed appointment only
        // hides the button, and any other status leaves both as they are.
        if (appointmentStatus.equals(Constants.CANCEL_BY_PATIENT) || appointmentStatus.equals(Constants.CANCEL_BY_DOCTOR)) {
            tvStatus.setText("Your Appointment is canceled");
            tvStatus.setVisibility(View.VISIBLE);
            btnCancelAppointment.setVisibility(View.GONE);

        }
        if (appointmentStatus.equals(Constants.STATUS_COMPLETED)) {
            btnCancelAppointment.setVisibility(View.GONE);
        }
        tvAppointmentStatus.setText(appointmentStatus);
        tvClinicAddress.setText("" + response.getData().getClinicAddress());


        String doctorImageURl = response.getData().getDoctorImage();
        // With an empty or null URL, no load is started and the view keeps whatever image it
        // already has.
        if (!TextUtils.isEmpty(doctorImageURl)) {
            Glide.with(this).load(doctorImageURl)
                    .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                    .into(imgDoctorPhoto);

        }
        tvTokenNumber.setText("" + response.getData().getTokenNo());

        // The services string is split on commas and each part trimmed, so "X-ray, Blood test"
        // gives two rows. An empty string gives one empty row.
        List<String> invoicesItems = Arrays.asList(response.getData().getServices().split(","));

        LinearLayout layoutInvoiceItems = findViewById(R.id.ll_invoice);
        // Clearing first keeps a reload after cancelling from adding a second copy of every row.
        layoutInvoiceItems.removeAllViews();
        for (int i = 0; i < invoicesItems.size(); i++) {

            // Inflating against the parent without attaching gives the row the parent's layout
            // params; addView then attaches it.
            View itemView = LayoutInflater.from(this).inflate(R.layout.spinner_item, layoutInvoiceItems, false);
            TextView spinnerItem = itemView.findViewById(R.id.tv_item);
            spinnerItem.setText(invoicesItems.get(i).trim());
            layoutInvoiceItems.addView(itemView);

        }


        // Polling starts only after the details have loaded, because the request needs their date,
        // slot, doctor and clinic.
        checkAppointmentStatus(response);


    }

    /**
     * Each call makes a new Timer and overwrites the field, so a caller must cancel the old one
     * first, as appointmentCancelSuccess does.
     */
    private void checkAppointmentStatus(final ApointmentHistoryDetailResponse response) {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread. The slot number must be a
                // decimal string for Integer.parseInt.
                String date = CommanUtils.getCovertedDateFormat(response.getData().getAppointmentDate());
                presenter.getCurrentAppointmentStatus(date, Integer.parseInt(response.getData().getAppointmentSlotNo()), response.getData().getDoctorId().intValue(), response.getData().getClinicId().intValue(), getCurrentUserId());
            }
        };
        // The first request goes out after 1 ms and then every 5000 ms, i.e. twelve times a minute
        // until cancelled.
        timer.schedule(task, 1, 5000);
    }


    private int getCurrentUserId() {
        // The user id is read on every tick and falls back to 0 when none has been saved.
        SharedPreferences preferences = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE);
        return preferences.getInt(Constants.KEY_USER_ID_NAME, 0);
    }


    @Override
    public void getAppointmentHistoryDetailFailure(String message) {
        // On failure the details view stays invisible and no polling starts.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The banner updates at once, before the details of the same kind are fetched again to refresh
     * the status text; that reload starts polling anew, so the running timer is stopped first.
     */
    @Override
    public void appointmentCancelSuccess() {
        tvStatus.setText("Your Appointment is canceled");
        tvStatus.setVisibility(View.VISIBLE);
        btnCancelAppointment.setVisibility(View.GONE);
        timer.cancel();
        if (appointmentType.equals("normal")) {
            presenter.getApointmentHistoryDetail(appointmentId);
        } else if (appointmentType.equals("video")) {
            presenter.getVideoApointmentDetail(appointmentId);
        }
    }

    @Override
    public void appointmentCancelFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getVideoAppointmentDetailSuccess(VideoAppointmentDetailResponce responce) {
        // Mirrors the clinic callback except for a few steps. It hides the address block, builds
        // no service rows and leaves the response field unset.
        llView.setVisibility(View.VISIBLE);
        llClinicAddress.setVisibility(View.GONE);
        tvApoointmentType.setText(appointmentType);
        tvDoctorName.setText(responce.getData().getDoctorName());
        tvAppointmentDate.setText(responce.getData().getAppointmentDate());
        tvTimeSlot.setText(responce.getData().getAppointmentTime());
        tvQualification.setText(responce.getData().getDegreeName() + " (" + responce.getData().getDoctorType() + ")");
        tvTotalAmmount.setText("" + responce.getData().getTotalFees());
        tvPaymentMode.setText("" + responce.getData().getPaymentMode());

        String appointmentStatus = responce.getData().getAppointmentStatus();
        if (appointmentStatus.equals(Constants.CANCEL_BY_PATIENT) || appointmentStatus.equals(Constants.CANCEL_BY_DOCTOR)) {
            tvStatus.setText("Your Appointment is canceled");
            tvStatus.setVisibility(View.VISIBLE);
            btnCancelAppointment.setVisibility(View.GONE);

        }
        if (appointmentStatus.equals(Constants.STATUS_COMPLETED)) {
            btnCancelAppointment.setVisibility(View.GONE);
        }
        tvAppointmentStatus.setText(appointmentStatus);


        String doctorImageURl = responce.getData().getDoctorImage();
        if (!TextUtils.isEmpty(doctorImageURl)) {
            Glide.with(this).load(doctorImageURl)
                    .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                    .into(imgDoctorPhoto);

        }
        tvTokenNumber.setText("" + responce.getData().getTokenNo());

        checkVideoAppointmentStatus(responce);

    }

    /**
     * The video status request sends no clinic id; otherwise it is built and scheduled like the
     * clinic one.
     */
    private void checkVideoAppointmentStatus(final VideoAppointmentDetailResponce response) {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                String date = CommanUtils.getCovertedDateFormat(response.getData().getAppointmentDate());
                presenter.getCurrentVideoAppointmentStatus(date, Integer.parseInt(response.getData().getAppointmentSlotNo()), response.getData().getDoctorId().intValue(), getCurrentUserId());
            }
        };
        timer.schedule(task, 1, 5000);
    }

    @Override
    protected void onStop() {
        // Cancelling the Timer drops its pending runs. Nothing in this class schedules them again
        // when the activity comes back into view.
        super.onStop();
        // the polling timer only exists once the details have loaded
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }

    }

    @Override
    public void getVideoAppointmentDetailFailure(String message) {
        // The server's message is ignored and a fixed text is shown.
        Toast.makeText(this, "Response fail", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getCurrentAppointmentStatusSuccess(CurrentAppointmentStatusResponse response) {
        // Shows the current token and its status separated by a space, e.g. token 7 followed by
        // the status text.
        tvCurrentTokenNumber.setText(response.getData().getCurrentStatus().getCurrentTokenNo() + " " + response.getData().getCurrentStatus().getCurrentAppointmentStatus());
    }

    /**
     * Failed polls are ignored, and the next tick five seconds later simply tries again.
     */
    @Override
    public void getCurrentAppointmentStatusFailure(String message) {

    }

    @Override
    public void getCurrentVideoAppointmentStatusSuccess(CurrentAppointmentStatusResponse response) {
        tvCurrentTokenNumber.setText(response.getData().getCurrentStatus().getCurrentTokenNo() + " " + response.getData().getCurrentStatus().getCurrentAppointmentStatus());
    }

    @Override
    public void getCurrentVideoAppointmentStatusFailure(String message) {

    }

    /**
     * Only "Yes" sends the cancel request; "No" just closes the dialog.
     */
    void showAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Cancel Appointment!")
                .setMessage("Are you sure, you want to cacel appointment.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CancelAppoinrmentParam cancelParam = new CancelAppoinrmentParam();
                        cancelParam.setAppointmentId(appointmentId);
                        // The request always marks the appointment as cancelled by the patient.
                        cancelParam.setAppointmentStatus(Constants.CANCEL_BY_PATIENT);

                        // For video appointments response is null, so the payment status is left
                        // unset in the request.
                        if(response!=null){
                            cancelParam.setPaymentStatus(response.getData().getPaymentMode());

                        }

                        // The result comes back through appointmentCancelSuccess or
                        // appointmentCancelFailure.
                        presenter.appointmentCancel(cancelParam);


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
