/*
 * Shows a full-screen medicine alarm: it wakes the screen, looks up the medicine due for the
 * current day, today's date and the intent's time extra in a local Room database, shows the first
 * match and rings the default ringtone. Take or Skip writes a status to that first row, then stops
 * the sound, cancels the alarm broadcast keyed by the intent's id extra, and closes the screen. If
 * no row matches, the same cancel path runs at once, so the screen finishes before any sound
 * starts.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.AlarmEventReceiver;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Medicine;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.MyMedicineDatabase;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicineReminderActivity extends AppCompatActivity {
    /**
     * Built with main-thread queries allowed, because each DAO call here runs on the UI thread,
     * from onCreate or a click.
     */
    MyMedicineDatabase myMedicineDatabase;
    @BindView(R.id.btn_take_medicine_alarm)
    Button btnTake;
    @BindView(R.id.btn_reject_medicine_alarm)
    Button btnReject;
    @BindView(R.id.tv_medicin_time_alarm)
    TextView tvMedicineTime;
    @BindView(R.id.tv_medicine_name_alarm)
    TextView tvMedicineName;
    @BindView(R.id.tv_current_day_alarm)
    TextView tvCurrentDay;
    @BindView(R.id.tv_note_alarm)
    TextView tvNote;
    /**
     * Holds the rows due now; only index 0 is shown and updated, and setMedicineData replaces the
     * list before either button can be clicked.
     */
    private List<Medicine> medicielist = new ArrayList<>();
    private  Ringtone ringtone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_reminder);
        // Binding must come after setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // These flags let the alarm show over the lock screen, turn the display on and keep it on
        // while the screen is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        //initialize room db
       myMedicineDatabase = Room.databaseBuilder(getApplicationContext(), MyMedicineDatabase.class, "medicineDb").allowMainThreadQueries().build();

       //set medicine list and retrive data
       setMedicineData();

        // Both buttons record a status string on the first due row and then run cancelAlarm; they
        // differ only in that string.
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myMedicineDatabase.medicineDao().updatemedicineStatus("take",medicielist.get(0).getId());

                cancelAlarm();
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMedicineDatabase.medicineDao().updatemedicineStatus("skip",medicielist.get(0).getId());

                cancelAlarm();
            }
        });

        // no sound when no medicine was due and the screen already closed
        if (!isFinishing()) {
            playSound();
        }

    }


    private void setMedicineData() {
        String currentTime;
        //retrive medicine list from db and set medicine details on screen
        String currentDay = CommanUtils.getCurrentDay();

        String currentDate = Utility.getCurrentDate();
        // If Utility's string does not parse as dd/MM/yyyy, the query receives null for the date.
        Date todaysDate = converStringToDate(currentDate);
          currentTime = getIntent().getStringExtra("time");

        medicielist = myMedicineDatabase.medicineDao().getMedicineList(currentDay,todaysDate,currentTime);
        // With no due row, the alarm is cancelled and the activity finished right away, and the
        // labels are left unset.
        if(medicielist.isEmpty()){
            cancelAlarm();
        }else{
            tvMedicineTime.setText(medicielist.get(0).getTime());
            tvCurrentDay.setText(CommanUtils.getCurrentDay());
            tvMedicineName.setText(medicielist.get(0).getName());
            tvNote.setText(medicielist.get(0).getNote());
        }

    }

    private void playSound() {

        // The Ringtone is kept in a field so cancelAlarm and onDestroy can stop it later.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        ringtone.play();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation ends this screen; its ringtone ends with it.
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    /**
     * AlarmManager.cancel matches a PendingIntent with the same request code and an equal intent
     * to AlarmEventReceiver, so the request code here is the id extra, or 0 when it is absent;
     * finish() then closes the screen.
     */
    private void cancelAlarm() {
        if (ringtone != null) {
            ringtone.stop();
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, getIntent().getIntExtra("id", 0), new Intent(this, AlarmEventReceiver.class), 0);
        alarmManager.cancel(pendingIntent);
        finish();
    }

    /**
     * Parses at midnight in the default time zone; on a ParseException it prints the stack trace
     * and returns null.
     */
    public Date converStringToDate(String dateInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;

    }

    /**
     * Converts to 12-hour text: hour 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 drop 12 and
     * take PM, so 15:07 gives "3:07 PM".
     */
    private String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String AM_PM ;
        if (hour > 12) {
            hour = hour - 12;
            AM_PM = "PM";

        }else if(hour == 0){
            hour = hour +12;
            AM_PM = "AM";
        }else if(hour==12){
            AM_PM = "PM";
        }else {
            AM_PM = "AM";
        }

        // Minutes below 10 get a leading zero, so 5 shows as 05; the hour is not padded.
        String min = "";
        if (minute < 10)
            min = "0" + minute;
        else
            min = String.valueOf(minute);

        // Append in a StringBuilder
        return new StringBuilder().append(hour).append(':')
                .append(min).append(" ").append(AM_PM).toString();


    }


}
