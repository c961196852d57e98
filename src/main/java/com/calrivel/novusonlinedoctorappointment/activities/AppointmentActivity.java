/*
 * Drives the appointment booking screen. On create it asks the presenter for the doctor's clinic
 * detail. The success callback reveals the form, adds the consulting fee as the first invoice line
 * and asks for time slots for the weekday shown. Picking a date fetches slots again for that
 * weekday, and the services dialog copies selected services into the invoice while totalAmmount is
 * kept as a running sum by addServices and removeService. Processing needs a checked slot; it then
 * writes total, date, user id and the joined service text into the AppointmentParam from
 * getInstance and starts the confirmation screen.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.AllServicessDialogAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.ClinicsAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.ConsultingTimeSlotAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.InvoiceAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.InvoiceOnDelete;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.AppointmentActivityContract;
import com.calrivel.novusonlinedoctorappointment.models.Clinic;
import com.calrivel.novusonlinedoctorappointment.models.Invoice;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicDetailResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicService;
import com.calrivel.novusonlinedoctorappointment.pojo.ClinicServicesResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlot;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.AppointmentActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.views.AppointmentActivityView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AppointmentActivity extends AppCompatActivity implements View.OnClickListener, AppointmentActivityView, InvoiceOnDelete {

    @BindView(R.id.rv_Consulting_time_slot)
    RecyclerView rvTimeSlot;
    @BindView(R.id.rv_all_setected_services)
    RecyclerView rvAllSelectedSrvices;
    @BindView(R.id.rl_select_services)
    RelativeLayout rlSelectServices;
    @BindView(R.id.btn_process_appointment)
    Button btnProccessAppointment;
    @BindView(R.id.img_clinic_image_pointment)
    ImageView imgClinic;
    @BindView(R.id.tv_clinic_name_appointment)
    TextView tvClinicName;
    @BindView(R.id.tv_doctor_name_appointment)
    TextView tvDoctorName;
    @BindView(R.id.tv_date_for_appointment)
    TextView tvDateForAppointment;
    @BindView(R.id.img_select_date_for_appointment)
    ImageView imgSelectDate;
    @BindView(R.id.tv_consulting_day)
    TextView tvConsultingDay;
    @BindView(R.id.tv_consulting_fee_appointment)
    TextView tvConsultingFee;
    @BindView(R.id.tv_tatal_ammount)
    TextView tvTotalAmount;
    @BindView(R.id.ll_appointment_activity)
    LinearLayout llAppointActivity;

    private AppointmentActivityPresenter presenter;
    private List<Clinic> clinicList = new ArrayList<>();
    /**
     * Replaced whole by getConsultingtTimeSlotSuccess and scanned by onClick for a checked slot.
     * Before any slot response it is empty, so processing is refused with a toast.
     */
    private List<ConsultingTimeSlot> timeSlotList = new ArrayList<>();
    /**
     * Backs invoiceAdapter and is changed in place, never reassigned, so the adapter keeps seeing
     * the same list; each line's fee is counted once in totalAmmount.
     */
    private List<Invoice> invoiceItemList = new ArrayList<>();
    private ClinicsAdapter mClinicAdapter;
    private AppointmentParam appointmentParam;
    /**
     * Set each time the services dialog opens and filled by getServicesSuccess, which therefore
     * depends on the dialog having assigned it first.
     */
    private RecyclerView rvAllservicess;
    private AllServicessDialogAdapter mAllServicesDialogAdapter;
    /**
     * Replaced by getServicesSuccess and read by the dialog's Done button; if Done is pressed
     * before the response arrives, it still holds the previous list, or is empty.
     */
    private List<ClinicService> allServiceList = new ArrayList<>();
    private InvoiceAdapter invoiceAdapter;
    /**
     * Running sum of invoice fees, e.g. a consulting fee of 500 plus a service of 200.5 gives
     * 700.5, and removing the 200.5 line brings it back to 500.
     */
    private double totalAmmount;
    private ConsultingTimeSlotAdapter mTimeSlotAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Appointment");

        // Both stay hidden until getClinicDetailsSuccess makes them visible.
        llAppointActivity.setVisibility(View.GONE);
        btnProccessAppointment.setVisibility(View.GONE);

        // The activity is passed for both constructor arguments; the view callbacks below receive
        // the results of its requests.
        presenter = new AppointmentActivityContract(this, this);
        appointmentParam = AppointmentParam.getInstance();
        // The doctor id is turned into text by string concatenation before the request.
        presenter.getClinicDetail("" + appointmentParam.getDoctorId());

        // Starting values; the day text is what is later sent as the time slot query.
        tvDateForAppointment.setText(CommanUtils.getCurrentDate());
        tvConsultingDay.setText(CommanUtils.getCurrentDay());

        // Passing this as InvoiceOnDelete routes deletions in the list to removeService.
        invoiceAdapter = new InvoiceAdapter(this, invoiceItemList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAllSelectedSrvices.setLayoutManager(linearLayoutManager);
        rvAllSelectedSrvices.setItemAnimator(new DefaultItemAnimator());
        rvAllSelectedSrvices.setAdapter(invoiceAdapter);

        rlSelectServices.setOnClickListener(this);
        btnProccessAppointment.setOnClickListener(this);
        imgSelectDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_services:
                selectServicessDialog();
                break;
            case R.id.btn_process_appointment:
                boolean slotChecked = false;
                // Any single checked slot is enough; the loop does not stop early but the result
                // is the same.
                for (ConsultingTimeSlot consultingTimeSlot : timeSlotList) {
                    if (consultingTimeSlot.isChecked()) {
                        slotChecked = true;
                    }
                }
                if (slotChecked) {
                    appointmentParam.setTotalFees(totalAmmount);
                    appointmentParam.setAppointmentDate(tvDateForAppointment.getText().toString().trim());
                    appointmentParam.setAppointmentDate(tvDateForAppointment.getText().toString().trim());
                    appointmentParam.setUserId(getCurrentUserId());
                    // Joins lines as name, space, fee, separated by ", " with none after the last,
                    // e.g. lines ("Consulting Fee","500") and ("Scan","200") give "Consulting Fee
                    // 500, Scan 200"; an empty invoice gives "".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < invoiceItemList.size(); i++) {
                        if (i == invoiceItemList.size() - 1) {
                            stringBuffer.append(invoiceItemList.get(i).getServiceName() + " " + invoiceItemList.get(i).getServiceFee());
                        } else {
                            stringBuffer.append(invoiceItemList.get(i).getServiceName() + " " + invoiceItemList.get(i).getServiceFee() + ", ");
                        }
                    }
                    appointmentParam.setServices(stringBuffer.toString());
                    // The type "normal" goes both in the intent extra and, after the start, into
                    // preferences; commit writes synchronously.
                    Intent appointmentIntent = new Intent(this, AppointConfirmationProcessActivity.class);
                    appointmentIntent.putExtra(Constants.APPOINTMENT_TYPE, "normal");
                    startActivity(appointmentIntent);
                    SharedPreferences.Editor editor = getSharedPreferences(Constants.PREFRENCES_NAME , MODE_PRIVATE).edit();
                    editor.putString(Constants.APPOINTMENT_TYPE , "normal");
                    editor.commit();
                } else {
                    Toast.makeText(this, "Select Time Slot First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_select_date_for_appointment:
                datePicker();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates a fresh view each time and fires a services request; the list appears only when
     * getServicesSuccess fills rvAllservicess.
     */
    private void selectServicessDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.servicess_dialog, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        Button btnDone = dialogView.findViewById(R.id.btn_all_servicess_done);
        rvAllservicess = dialogView.findViewById(R.id.rv_all_servicess_dialog);
        presenter.getServices("" + appointmentParam.getDoctorId());

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each press appends every service whose status is true and that the invoice does
                // not hold yet. The fee goes in as text and addServices parses it back.
                for (int i = 0; i < allServiceList.size(); i++) {
                    // hasInvoiceLine matches by exact name, so pressing Done again does not add
                    // the same service twice.
                    if (allServiceList.get(i).getStatus() && !hasInvoiceLine(allServiceList.get(i).getServiceName())) {
                        addServices(allServiceList.get(i).getServiceName(), allServiceList.get(i).getServiceFee() + "");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Linear scan comparing service names with equals; names must not be null.
     */
    private boolean hasInvoiceLine(String serviceName) {
        for (Invoice invoice : invoiceItemList) {
            if (invoice.getServiceName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fee text must parse as a double, otherwise Double.parseDouble throws
     * NumberFormatException and neither the list nor the total changes.
     */
    private void addServices(String serviceName, String serviceFee) {
        Invoice invoiceItem = new Invoice(serviceName, serviceFee);
        invoiceItemList.add(invoiceItem);
        totalAmmount = totalAmmount + Double.parseDouble(serviceFee);
        tvTotalAmount.setText(getTotalAmmount(totalAmmount));
        invoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeService(int position) {
        Invoice invoiceItem = invoiceItemList.get(position);
        totalAmmount = totalAmmount - Double.parseDouble(invoiceItem.getServiceFee());
        invoiceItemList.remove(position);
        tvTotalAmount.setText(getTotalAmmount(totalAmmount));

        invoiceAdapter.notifyDataSetChanged();
    }

    /**
     * Plain String.valueOf, so 700 shows as "700.0" with no currency or rounding.
     */
    private String getTotalAmmount(double totalAmount) {
        return String.valueOf(totalAmount);
    }

    private void datePicker() {
        // The dialog opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(AppointmentActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                        // GregorianCalendar takes the same zero-based month the picker gives, and
                        // "EEEE" yields the full weekday name in the default locale.
                        String day = simpleDateFormat.format(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
                        // Months are shown one-based with no zero padding, e.g. monthOfYear 2 and
                        // dayOfMonth 5 give "3-5-" followed by the year.
                        tvDateForAppointment.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                        tvConsultingDay.setText(day);

                        // Slots are queried by weekday name, not by the full date.
                        presenter.getConsultingTimeSlot(appointmentParam.getDoctorId(),
                                appointmentParam.getClinicId(),
                                tvConsultingDay.getText().toString().trim());
                    }
                }, year, month, day);
        // The minimum is one second before now, so past days cannot be picked while today stays
        // selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }


    @Override
    public void internetConnectError() {
        Toast.makeText(this, "No internet connection! try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getClinicDetailsSuccess(ClinicDetailResponse body) {
        llAppointActivity.setVisibility(View.VISIBLE);
        btnProccessAppointment.setVisibility(View.VISIBLE);
        // Only the first entry of the response data is used; it is read on every line below.
        appointmentParam.setClinicId(body.getData().get(0).getClinicId());
        appointmentParam.setClinicId(body.getData().get(0).getClinicId());
        tvClinicName.setText(body.getData().get(0).getClinicName());
        tvDoctorName.setText(appointmentParam.getDoctorName());
        tvConsultingFee.setText(body.getData().get(0).getConsultingFeeFirstTime()+"");
        String imageEndPoint = body.getData().get(0).getClinicImage();
        if (!TextUtils.isEmpty(imageEndPoint)) {
            // Memory and disk caches are skipped, so the image is fetched again on each load.
            Glide.with(this).load(imageEndPoint)
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imgClinic);
        }
        // The consulting fee becomes the first invoice line and part of the total, so the user can
        // delete it like any other service.
        addServices("Consulting Fee" ,""+ body.getData().get(0).getConsultingFeeFirstTime());
        // Slots are first loaded for the current weekday set in onCreate, once the clinic id is
        // known.
        presenter.getConsultingTimeSlot(appointmentParam.getDoctorId(),
                appointmentParam.getClinicId(),
                tvConsultingDay.getText().toString().trim());

    }

    @Override
    public void getClinicDetailsFailure() {
        Toast.makeText(this, "Something went wrong.", Toast.LENGTH_LONG).show();

    }

    @Override
    public void getConsultingtTimeSlotSuccess(ConsultingTimeSlotResponse body) {
        // The field is replaced with the response list, which is what the process button later
        // checks.
        timeSlotList = body.getData();
        mTimeSlotAdapter = new ConsultingTimeSlotAdapter(this, timeSlotList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvTimeSlot.setLayoutManager(linearLayoutManager);
        rvTimeSlot.setItemAnimator(new DefaultItemAnimator());
        rvTimeSlot.setAdapter(mTimeSlotAdapter);
    }

    @Override
    public void getConsultingtTimeSlotFailure() {
        Toast.makeText(this, "Time slot not available", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getServicesSuccess(ClinicServicesResponse body) {
        // Replacing the field lets the Done button read the statuses the dialog adapter works
        // with.
        allServiceList = body.getData();
        mAllServicesDialogAdapter = new AllServicessDialogAdapter(this, allServiceList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAllservicess.setLayoutManager(linearLayoutManager);
        rvAllservicess.setItemAnimator(new DefaultItemAnimator());
        rvAllservicess.setAdapter(mAllServicesDialogAdapter);
    }

    @Override
    public void getServicesFailure() {
        Toast.makeText(this, "Services not available.", Toast.LENGTH_LONG).show();
    }

    private int getCurrentUserId() {
        // Returns 0 when no user id has been stored.
        SharedPreferences SP = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE);
        return SP.getInt(Constants.KEY_USER_ID_NAME, 0);
    }
}
