/*
 * Collects a medicine name, an optional note, a dose time and an inclusive date range, then on
 * save walks the range one day at a time, inserting a row and, for doses still ahead, setting an
 * alarm. The dose time lives twice: as 24-hour hour and minute fields used for alarms, and as the
 * 12-hour label text stored in every row. Both the initial fill and the time picker set the two
 * together through formatTime, so they stay in step. Dates exist only as dd/MM/yyyy text in the
 * two labels until saveMedicine parses them back.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.AlarmEventReceiver;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Medicine;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.MyMedicineDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds a medicine taken at one time each day from a start date to an end date: one "pending" row
 * per day, keyed by weekday name, midnight date and "h:mm AM|PM" time as the reminder screens
 * query them, and an alarm of its own for each dose still to come.
 */
public class AddMedicineActivity extends AppCompatActivity {
    EditText edtName, edtNote;
    TextView tvTime, tvFromDate, tvToDate;
    /**
     * 24-hour values of the chosen dose time; alarms are scheduled from these, never by parsing
     * the label text.
     */
    int hour, minute;
    /**
     * Writes the date labels and parses them in saveMedicine, so a change to this pattern must
     * hold for both sides.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine);
        edtName = findViewById(R.id.edt_medicine_name);
        edtNote = findViewById(R.id.edt_medicine_note);
        tvTime = findViewById(R.id.tv_medicine_time);
        tvFromDate = findViewById(R.id.tv_medicine_from_date);
        tvToDate = findViewById(R.id.tv_medicine_to_date);
        Button btnSave = findViewById(R.id.btn_save_medicine);

        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        tvTime.setText(formatTime(hour, minute));
        // Both dates start at today, so saving without picking gives a one-day range.
        tvFromDate.setText(dateFormat.format(now.getTime()));
        tvToDate.setText(dateFormat.format(now.getTime()));

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the current choice; false asks for a 12-hour picker, matching the AM/PM
                // label text.
                new TimePickerDialog(AddMedicineActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                        hour = hourOfDay;
                        minute = min;
                        tvTime.setText(formatTime(hour, minute));
                    }
                }, hour, minute, false).show();
            }
        });
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tvFromDate);
            }
        });
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tvToDate);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMedicine();
            }
        });
    }

    private void pickDate(final TextView tvDate) {
        Calendar calendar = Calendar.getInstance();
        // Always opens at today, not at the date already shown in the label.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Month is zero-based as the picker delivers it; the time of day left in picked is
                // dropped by the date format.
                picked.set(year, month, dayOfMonth);
                tvDate.setText(dateFormat.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Same form as the alarm screen's current time: hour not padded, 12 for noon and midnight.
     */
    private String formatTime(int hourOfDay, int min) {
        // For 0 gives 12 AM, 12 gives 12 PM, 13 gives 1 PM; for hour 9 and minute 5 the result is
        // "9:05 AM".
        int h = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
        return h + ":" + (min < 10 ? "0" + min : String.valueOf(min)) + " " + (hourOfDay < 12 ? "AM" : "PM");
    }

    private void saveMedicine() {
        String name = edtName.getText().toString().trim();
        // A blank or all-space name stops the save with an error on the field.
        if (TextUtils.isEmpty(name)) {
            edtName.setError("Enter Medicine Name");
            edtName.requestFocus();
            return;
        }
        Calendar day = Calendar.getInstance();
        Calendar lastDay = Calendar.getInstance();
        try {
            // Parsing the label text gives midnight of that day, which the loop and the stored
            // date both rely on.
            day.setTime(dateFormat.parse(tvFromDate.getText().toString()));
            lastDay.setTime(dateFormat.parse(tvToDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable label ends the save silently.
            return;
        }
        // Equal dates pass and give exactly one row.
        if (lastDay.before(day)) {
            Toast.makeText(this, "End date is before start date.", Toast.LENGTH_LONG).show();
            return;
        }
        // Main-thread queries are allowed, so every insert below runs on the UI thread.
        MyMedicineDatabase myMedicineDatabase = Room.databaseBuilder(getApplicationContext(), MyMedicineDatabase.class, "medicineDb").allowMainThreadQueries().build();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar now = Calendar.getInstance();
        // Inclusive of both ends: 01/03/2024 to 03/03/2024 writes three rows.
        while (!day.after(lastDay)) {
            Medicine medicine = new Medicine();
            medicine.setName(name);
            medicine.setNote(edtNote.getText().toString().trim());
            medicine.setTime(tvTime.getText().toString());
            medicine.setStatus("pending");
            // Full weekday name in the default locale, such as "Monday".
            medicine.setDay(dayFormat.format(day.getTime()));
            medicine.setDate(day.getTime());
            // Room returns the new row id as a long; the int form becomes the alarm's request
            // code.
            int id = (int) myMedicineDatabase.medicineDao().addMedicine(medicine);

            // A copy, so setting the hour and minute does not move the loop's midnight cursor.
            Calendar dose = (Calendar) day.clone();
            dose.set(Calendar.HOUR_OF_DAY, hour);
            dose.set(Calendar.MINUTE, minute);
            // The dose id is the alarm's request code, so the reminder screen cancels only its own.
            if (dose.after(now)) {
                Intent alarm = new Intent(this, AlarmEventReceiver.class).putExtra("id", id).putExtra("time", medicine.getTime());
                // Exact wall-clock alarm that wakes the device at the dose time.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, dose.getTimeInMillis(), PendingIntent.getBroadcast(this, id, alarm, 0));
            }
            // Rolls over month and year ends: 31/01 becomes 01/02.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Toast.makeText(this, "Medicine reminder added.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
