/*
 * Shows a doctor's profile and first clinic, keeps the doctor in or out of the user's saved list,
 * and starts in-clinic or video booking. The doctor id comes from the AppointmentParam singleton.
 * The presenter loads the details, and on success this screen stores the clinic id there and asks
 * whether the doctor is already saved, which sets the menu icon. The video dialog loads time slots
 * for the chosen weekday. Confirming copies doctor, fee, date and user id into the
 * VideoAppointmentParam singleton before opening the confirmation screen. The user id always comes
 * from shared preferences.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.VideoConsultingTimeSlotAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.DoctorDetailsActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlot;
import com.calrivel.novusonlinedoctorappointment.pojo.ConsultingTimeSlotResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.DoctorDetailResponce;
import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.pojo.RemoveMyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.presenters.DoctorDetailsActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;
import com.calrivel.novusonlinedoctorappointment.views.DoctorDetailsActivityView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DoctorDetailsActivity extends AppCompatActivity implements DoctorDetailsActivityView {
    private DoctorDetailsActivityPresenter presenter;
    /**
     * Null until details load. The video dialog reads the video fee from its first clinic.
     */
    private DoctorDetailResponce doctorDetailResponse;
    /**
     * Kept from onCreateOptionsMenu so setOptionIcon can change the save icon later.
     */
    private Menu menu;
    /**
     * Shared booking state. The previous screen must have set the doctor id, and this screen adds
     * the clinic id.
     */
    private AppointmentParam appointmentParam;
    /**
     * Decides whether the menu action removes the doctor from the saved list or adds it.
     */
    boolean isDoctorExist = false;

    /**
     * Views of the most recently opened video dialog. Each opening replaces them, and the slot
     * callback and date picker write into them.
     */
    private RecyclerView rvTimeSlot;
    private TextView tvVideoTimeSlotDate;
    private TextView tvVideoTimeSlotDay;
    private TextView tvVideoConsultingfee;

    @BindView(R.id.cl_doctor_details)
    ConstraintLayout clDoctorDetail;

    @BindView(R.id.img_doctor_photo)
    ImageView imgDoctorPhoto;

    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;

    @BindView(R.id.tv_doctor_qualification)
    TextView tvQualification;

    @BindView(R.id.tv_doctor_experience)
    TextView tvExperience;

    @BindView(R.id.tv_doctor_working_history)
    TextView tvWOrkingHistory;

    @BindView(R.id.tv_doctor_about)
    TextView tvAboutDoctor;

    @BindView(R.id.tv_doctor_consulting_fee)
    TextView tvConsultingFee;

    @BindView(R.id.tv_doctor_clinic_address)
    TextView tvClinicAddress;

    @BindView(R.id.tv_clinic_name)
    TextView tvClinicName;

    @BindView(R.id.btn_book_appointment)
    Button btnBookAppointment;

    int doctorId;
    /**
     * Slots for the selected day. It is replaced on each slot load, and the checked flags on its
     * items decide whether booking may proceed.
     */
    private List<ConsultingTimeSlot> timeSlotList =  new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Doctor Details");
        // Kept hidden until getDoctorDetailSuccess fills it, so no empty profile is shown.
        clDoctorDetail.setVisibility(View.GONE);

        this.presenter = new DoctorDetailsActivityContract(this,this);
        appointmentParam = AppointmentParam.getInstance();
        // The answer comes back through getDoctorDetailSuccess or getDoctorDetailFailure.
        presenter.getDoctorDetail(appointmentParam.getDoctorId());

        btnBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                chooseAppointment();
            }
        });

    }

    /**
     * Offers two booking types in a dialog: in-clinic booking opens AppointmentActivity, and video
     * booking opens the charge and slot dialog.
     */
    private void chooseAppointment()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorDetailsActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.choose_appointment_dialog, null);
        builder.setView(mView);
        final AlertDialog dialog = builder.create();


        // This local button belongs to the dialog and hides the activity field of the same name
        // within this method.
        final Button btnBookAppointment = mView.findViewById(R.id.btn_book_appointment_selected);
        final Button btnBookVideoAppointment = mView.findViewById(R.id.btn_book_video_appointment_selected);

        btnBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DoctorDetailsActivity.this,AppointmentActivity.class);
                startActivity(intent);

                dialog.dismiss();
            }
        });

        btnBookVideoAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The video dialog is shown first, then this chooser is dismissed.
                videoAppointmentChargeDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the video booking dialog for today and loads its slots. A date picker can switch the
     * day, and booking goes ahead only when a slot is checked.
     */
    private void videoAppointmentChargeDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorDetailsActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.book_video_appointment_dialog, null);
        builder.setView(mView);
        final AlertDialog dialog = builder.create();

        rvTimeSlot = mView.findViewById(R.id.rv_video_appointment_time_slot);
        tvVideoTimeSlotDate = mView.findViewById(R.id.tv_date_for_video_time_slot);
        ImageView imgSelectDate = mView.findViewById(R.id.img_select_date_for_video_time_slot) ;
        Button btnBookVideoAppointment = mView.findViewById(R.id.btn_book_video_aapointment);
        tvVideoConsultingfee = mView.findViewById(R.id.tv_video_consulting_fee);
        tvVideoTimeSlotDay = mView.findViewById(R.id.tv_video_time_slot_day);

        // The date and weekday labels start at today. The weekday label is what the slot request
        // sends.
        tvVideoTimeSlotDate.setText(CommanUtils.getCurrentDate());
        tvVideoTimeSlotDay.setText(CommanUtils.getCurrentDay());

        // Slots are requested by the weekday name, not the date.
        // getVideoAppointmentTimeSlotSuccess then fills this dialog's list.
        presenter.getVideoAppointmentTimeSlot(appointmentParam.getDoctorId(),appointmentParam.getClinicId(),tvVideoTimeSlotDay.getText().toString().trim());

        btnBookVideoAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                VideoAppointmentParam videoAppointmentParam = VideoAppointmentParam.getInstance();

                videoAppointmentParam.setDoctorId(appointmentParam.getDoctorId());
                videoAppointmentParam.setDoctorName(appointmentParam.getDoctorName());
                // Needs the doctor details to have loaded, since the fee comes from
                // doctorDetailResponse's first clinic.
                videoAppointmentParam.setTotalFees(doctorDetailResponse.getData().getClinic().get(0).getVideoConsultingFee());
                // Becomes 1 if any slot is checked; the loop does not stop early. For example,
                // with three slots and only the second checked, it ends as 1 and booking proceeds.
                int checkedItem = 0;
                for (ConsultingTimeSlot timeSlot:timeSlotList)
                {
                    if(timeSlot.isChecked()) checkedItem = 1;
                }

                if(checkedItem != 0)
                {
                    // The date is taken from the label, which holds either CommanUtils' current
                    // date or the picker's month-day-year text.
                    videoAppointmentParam.setAppointmentDate(tvVideoTimeSlotDate.getText().toString().trim());
                    videoAppointmentParam.setUserId(getCurrentUserId());
                    Intent intent = new Intent(DoctorDetailsActivity.this,AppointConfirmationProcessActivity.class);
                    // The type is passed both as an intent extra and in shared preferences.
                    intent.putExtra(Constants.APPOINTMENT_TYPE,"video");
                    startActivity(intent);
                    SharedPreferences.Editor editor = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE).edit();
                    editor.putString(Constants.APPOINTMENT_TYPE,"video");
                    // commit writes synchronously, so the value is stored before the dialog
                    // closes.
                    editor.commit();
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(DoctorDetailsActivity.this,"Select Time Slot First",Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });


        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add_docto_to_my_doctor:
                    // The saved state only changes in the success callbacks, so a failed request
                    // leaves both the flag and the icon as they were.
                    if(isDoctorExist)
                    {
                        RemoveMyDoctorParam param = new RemoveMyDoctorParam();
                        param.setGetDoctorId(appointmentParam.getDoctorId());
                        param.setGetUserId(getCurrentUserId());
                        presenter.removeMyDoctor(param);
                    }
                    else
                    {
                        MyDoctorParam params = new MyDoctorParam();
                        params.setGetUserId(getCurrentUserId());
                        params.setGetDoctorId(appointmentParam.getDoctorId());
                        presenter.addToMyDoctor(params);
                    }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored for setOptionIcon, which fails if it runs before the menu exists.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.doctor_detail_menu,menu);
        return true;
    }

    @Override
    public void internetConnectError()
    {
        Toast.makeText(this,"Check your internet connection.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void getDoctorDetailSuccess(DoctorDetailResponce response)
    {
        doctorDetailResponse = response;
            // Every clinic value on this screen comes from the first clinic, so the clinic list
            // must not be empty.
            appointmentParam.setClinicId(response.getData().getClinic().get(0).getClinicId());
            clDoctorDetail.setVisibility(View.VISIBLE);
            tvDoctorName.setText(response.getData().getDetails().getDoctorName());
            tvQualification.setText(response.getData().getDetails().getDegreeName()+" "+response.getData().getDetails().getDoctorType());
            tvExperience.setText(response.getData().getDetails().getCalculateExperience()+" years.");
            tvWOrkingHistory.setText(response.getData().getDetails().getWorkingHistory());
            tvAboutDoctor.setText(response.getData().getDetails().getAboutDoctor());
            tvConsultingFee.setText("Rs. "+response.getData().getClinic().get(0).getConsultingFeeFirstTime());
            tvClinicAddress.setText(response.getData().getClinic().get(0).getClinicAddress());
            tvClinicName.setText(response.getData().getClinic().get(0).getClinicName());

            // A photo is loaded only when a URL is present. Otherwise the layout's own image
            // stays.
            if(!TextUtils.isEmpty(response.getData().getDoctorImage().getImageUrl()))
            {
                // Skipping both the memory and the disk cache makes Glide fetch the photo again on
                // every load. The avatar shows while it loads.
                Glide.with(this).load(response.getData().getDoctorImage().getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.doctor_avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imgDoctorPhoto);
            }

            // The saved-state check runs only after the details arrive. Its answer sets
            // isDoctorExist and the icon.
            presenter.checkDoctorIsExist(appointmentParam.getDoctorId(),getCurrentUserId());
    }

    /**
     * Blue icon means the doctor is saved and white means not saved. It relies on menu having been
     * set.
     */
    private void setOptionIcon(boolean isSaved)
    {
        MenuItem item = this.menu.findItem(R.id.action_add_docto_to_my_doctor);
        if (isSaved)
        {
            (item).setIcon(R.drawable.ic_action_fevorite_blue);
        }
        else
        {
            (item).setIcon(R.drawable.ic_action_fevorite_white);
        }
    }

    /**
     * Opens on today's date. A chosen date updates both labels and reloads slots for the new
     * weekday.
     */
    private void datePicker()
    {

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // EEEE formats the full weekday name in the default locale, so that name is what
                // the slot request sends.
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                String strDay = simpleDateformat.format(new GregorianCalendar(year, month, dayOfMonth).getTime());
                // The picker's month is zero-based, so month 0, day 5 of year y shows as 1-5-y.
                tvVideoTimeSlotDate.setText((month + 1) + "-" + dayOfMonth + "-" + year);
                tvVideoTimeSlotDay.setText(strDay);
                // Reloading slots replaces timeSlotList, so a slot checked for the previous day no
                // longer counts.
                presenter.getVideoAppointmentTimeSlot(appointmentParam.getDoctorId(),appointmentParam.getClinicId(),tvVideoTimeSlotDay.getText().toString().trim());
            }

        }, year, month, day);
        dpg.show();
    }

    @Override
    public void getDoctorDetailFailure()
    {
        Toast.makeText(this,"Something went wrong.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void addToMyDoctorSuccess()
    {
        // Set only after the server confirms the add, so the icon matches the stored state.
        isDoctorExist = true;
        setOptionIcon(isDoctorExist);
    }

    @Override
    public void addToMyDoctorFailure()
    {
        Toast.makeText(this,"Something went wrong.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void getVideoAppointmentTimeSlotSuccess(ConsultingTimeSlotResponse response)
    {
        // Replaces the previous list, so any earlier checks are dropped.
        timeSlotList = response.getData();
        // Concatenating with an empty string turns the fee into text whatever its numeric type is.
        tvVideoConsultingfee.setText("" + doctorDetailResponse.getData().getClinic().get(0).getVideoConsultingFee());
        // The adapter gets this same list object, so the checked flags read at booking time are
        // the ones it holds.
        VideoConsultingTimeSlotAdapter adapter = new VideoConsultingTimeSlotAdapter(DoctorDetailsActivity.this,timeSlotList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DoctorDetailsActivity.this);
        rvTimeSlot.setLayoutManager(mLayoutManager);
        rvTimeSlot.setItemAnimator(new DefaultItemAnimator());
        rvTimeSlot.setAdapter(adapter);
    }

    @Override
    public void getVideoAppointmentTimeSlotFailure()
    {
        Toast.makeText(this,"Something went wrong.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void checkDoctorExistSuccess(boolean responce)
    {
          // The server's answer replaces the local flag before the icon is set.
          this.isDoctorExist = responce;
          setOptionIcon(isDoctorExist);

    }

    @Override
    public void checkDoctorExistFailure()
    {
        Toast.makeText(this,"Something went wrong.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void removeMyDoctorSuccess()
    {
        // Cleared only after removal succeeds, so the next menu tap adds the doctor again.
        isDoctorExist = false;
        setOptionIcon(isDoctorExist);
    }

    @Override
    public void removeMyDoctorFailure()
    {
        Toast.makeText(this,"Something went wrong.",Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the logged-in user id, which is 0 when none is stored.
     */
    private int getCurrentUserId()
    {
        SharedPreferences prefs = getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE);
        return prefs.getInt(Constants.KEY_USER_ID_NAME,0);
    }
}
