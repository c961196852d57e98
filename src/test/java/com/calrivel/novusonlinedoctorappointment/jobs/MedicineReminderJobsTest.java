/*
 * Drives the medicine-reminder feature end to end under Robolectric. A reminder entered on the add
 * form is saved to the Room database and scheduled as alarms. Firing an alarm's pending intent
 * starts the reminder screen, and taking or skipping the dose there changes the stored status that
 * the home list shows. Before each test, signedIn starts the test backend, writes a signed-in user
 * id to shared preferences, captures the shadow alarm manager and registers the default ringtone
 * with the shadow media player so the reminder screen can play it. The helpers build midnight
 * calendars, drive the date picker, read view text and reopen the database the app writes to.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.arch.persistence.room.Room;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.AddMedicineActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.activities.MedicineReminderActivity;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Medicine;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.MedicineDao;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.MyMedicineDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Medicine reminders: added on the form, rung by the alarm, taken on the reminder screen, listed for today. */
@RunWith(RobolectricTestRunner.class)
public class MedicineReminderJobsTest {

    /**
     * Shadow of the application's AlarmManager, replaced before every test; the tests count its
     * scheduled alarms and fire them by sending their PendingIntents instead of waiting for
     * trigger time.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void signedIn() {
        TestBackend.start();
        // Stores user id 1 and a name under the app's preference keys so the screens run as a
        // signed-in user; commit writes synchronously, so activities built afterwards already read
        // these values.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit()
                .putInt(Constants.KEY_USER_ID_NAME, 1).putString(Constants.KEY_USER_NAME, "Asha Patil").commit();
        alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // The phone's ringtone, which the reminder screen plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Returns midnight of today moved by fromToday days, e.g. day(2) on a Monday is Wednesday
     * 00:00:00.000. The same value is used as the stored date, as the query key and as the base
     * for expected alarm times, so all three agree.
     */
    private static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        // The day is added before the time fields are cleared; add rolls over month ends, e.g. the
        // 31st plus one day becomes the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Clicks the field with the given id, which must open a DatePickerDialog (the cast fails
     * otherwise), sets the day and presses OK. Idling the main looper lets the form's listener
     * update the field before the caller saves.
     */
    private static void pickDate(AddMedicineActivity form, int id, Calendar day) {
        form.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same as DatePicker's month argument, so it passes
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a new Room instance on the "medicineDb" file, so it sees the rows the app's
     * own instance wrote; allowMainThreadQueries is needed because these queries run on the test's
     * main thread, where Room otherwise throws.
     */
    private static MedicineDao medicines() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), MyMedicineDatabase.class, "medicineDb")
                .allowMainThreadQueries().build().medicineDao();
    }

    @Test
    public void reminderIsAddedRingsAtItsTimeIsTakenAndListedSo() throws Exception {
        // The controller is kept so that the home screen can later be paused and resumed to reload
        // its list.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.ll_medicine_reminder).performClick();
        shadowOf(main.getMainLooper()).idle();
        // No medicine is stored yet, so the empty state is visible before anything is added.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_emty_state_add_medicine).getVisibility());
        main.findViewById(R.id.fbtn_add_medicine).performClick();

        // The form is built from the intent the home screen started, so it gets whatever extras
        // that click passed.
        AddMedicineActivity form = Robolectric.buildActivity(AddMedicineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.edt_medicine_name)).setText("Metformin");
        ((EditText) form.findViewById(R.id.edt_medicine_note)).setText("After food");
        form.findViewById(R.id.tv_medicine_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:15 on the 24-hour picker is the "9:15 PM" that the list and the reminder screen are
        // expected to show.
        time.updateTime(21, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the end date is picked, two days ahead; the from date keeps the value the form gave
        // it.
        pickDate(form, R.id.tv_medicine_to_date, day(2));
        form.findViewById(R.id.btn_save_medicine).performClick();
        // The form finishes only when the save went through.
        assertTrue(form.isFinishing());

        // Pausing and resuming the home screen is what makes it show the newly saved reminder.
        home.pause().resume();
        RecyclerView list = main.findViewById(R.id.rv_medicine_reminder);
        // The list fills asynchronously, so this waits for both an adapter and a laid-out first
        // row.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9:15 PM", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_medicine_time_list_item)).getText().toString());

        // Tomorrow and the day after each get an alarm at 21:15, so there are at least two
        // whatever the current hour; the count is kept to check that exactly one is removed later.
        int scheduled = alarms.getScheduledAlarms().size();
        assertTrue(scheduled >= 2);
        // getNextScheduledAlarm is the earliest one; sending its PendingIntent delivers what the
        // system would deliver at trigger time.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(main.getMainLooper()).idle();
        // The reminder screen is read from the application's started activities, not the home
        // screen's, because the alarm path starts it through the application context.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MedicineReminderActivity.class.getName(), ring.getComponent().getClassName());
        MedicineReminderActivity reminder = Robolectric.buildActivity(MedicineReminderActivity.class, ring).setup().get();
        assertEquals("Metformin", text(reminder, R.id.tv_medicine_name_alarm));
        assertEquals("9:15 PM", text(reminder, R.id.tv_medicin_time_alarm));
        reminder.findViewById(R.id.btn_take_medicine_alarm).performClick();
        assertTrue(reminder.isFinishing());
        // Only the rung dose's alarm is cancelled: the later days still ring (5.28).
        assertEquals(scheduled - 1, alarms.getScheduledAlarms().size());

        // A second resume reloads the list so that row 0 reflects the taken status.
        home.pause().resume();
        TestBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        ImageView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_status_medicine);
        // getCreatedFromResId tells which drawable the status image was inflated from, here the
        // taken icon.
        assertEquals(R.drawable.img_accept_medicin, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void oneDoseADayInTheRangeWithAnAlarmForEachDoseStillToCome() throws Exception {
        // Built without an intent, so the form shows only its defaults.
        AddMedicineActivity form = Robolectric.buildActivity(AddMedicineActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edt_medicine_name)).setText("Vitamin D");
        // The time field is read before anything is picked, so it holds the form's default time;
        // it is kept to compare with the stored rows and the alarm extras.
        String time = text(form, R.id.tv_medicine_time); // now: today's dose is already due
        // With the from date untouched and the end date set to yesterday, saving must be refused
        // with a toast and the form must stay open.
        pickDate(form, R.id.tv_medicine_to_date, day(-1));
        form.findViewById(R.id.btn_save_medicine).performClick();
        assertEquals("End date is before start date.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // From yesterday to the day after tomorrow: four days, each expected to hold exactly one
        // dose.
        pickDate(form, R.id.tv_medicine_from_date, day(-1));
        pickDate(form, R.id.tv_medicine_to_date, day(2));
        form.findViewById(R.id.btn_save_medicine).performClick();

        // Full weekday name in the default locale, the form in which the day is queried here.
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
        Calendar clock = Calendar.getInstance();
        // The stored time text is parsed as h:mm a in the US locale to get its hour and minute,
        // e.g. "9:15 PM" gives HOUR_OF_DAY 21 and MINUTE 15.
        clock.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
        List<Long> expected = new ArrayList<>();
        // Only d > 0 expects an alarm: yesterday has passed and today's dose is already due at the
        // default time, so only tomorrow and the day after should ring. Because d rises, expected
        // is already in ascending order.
        for (int d = -1; d <= 2; d++) {
            List<Medicine> doses = medicines().getMedicine(weekday.format(day(d).getTime()), day(d).getTime());
            assertEquals(1, doses.size());
            assertEquals(time, doses.get(0).getTime());
            assertEquals("pending", doses.get(0).getStatus());
            if (d > 0) {
                Calendar at = day(d);
                at.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
                at.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
                expected.add(at.getTimeInMillis());
            }
        }
        List<Long> rung = new ArrayList<>();
        // Each scheduled alarm must carry the dose's time text as its "time" extra; the reminder
        // screen later uses that extra to find the dose.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            rung.add(alarm.triggerAtTime);
            assertEquals(time, shadowOf(alarm.operation).getSavedIntent().getStringExtra("time"));
        }
        // After sorting, the order in which alarms were scheduled no longer matters, and the
        // equality then requires exactly those two instants and no others.
        Collections.sort(rung);
        assertEquals(expected, rung);
    }

    @Test
    public void ringtoneEndsWhenTheReminderScreenIsRotatedOrLeftWithBack() throws Exception {
        // A pending dose for today at 9:15 PM is written straight to the database so the reminder
        // screen has something to show; the last test shows that the screen closes when nothing
        // matches.
        Medicine medicine = new Medicine();
        medicine.setName("Aspirin");
        medicine.setTime("9:15 PM");
        medicine.setStatus("pending");
        medicine.setDay(new SimpleDateFormat("EEEE").format(day(0).getTime()));
        medicine.setDate(day(0).getTime());
        medicines().addMedicine(medicine);
        // A non-zero ring volume is set before the screen opens, the state in which this test
        // expects the ringtone to play.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Intent ring = new Intent(RuntimeEnvironment.getApplication(), MedicineReminderActivity.class).putExtra("time", "9:15 PM");
        ActivityController<MedicineReminderActivity> screen = Robolectric.buildActivity(MedicineReminderActivity.class, ring).setup();
        Ringtone first = ringtone(screen.get());
        assertTrue(first.isPlaying());

        // recreate destroys the instance and builds a new one, as a rotation does: the old
        // ringtone must stop while the new instance's ringtone plays, so two never sound together.
        screen.recreate();
        Ringtone second = ringtone(screen.get());
        assertFalse(first.isPlaying());
        assertTrue(second.isPlaying());

        // Back and a full teardown must leave the second ringtone stopped.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertFalse(second.isPlaying());
    }

    /**
     * Reads the private "ringtone" field by reflection; a renamed field throws
     * NoSuchFieldException and fails the test.
     */
    private static Ringtone ringtone(MedicineReminderActivity reminder) throws Exception {
        Field field = MedicineReminderActivity.class.getDeclaredField("ringtone");
        field.setAccessible(true);
        return (Ringtone) field.get(reminder);
    }

    @Test
    public void reminderScreenShowsTodaysDoseOfItsTimeAndClosesWhenNoneIsDue() {
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
        // Each row holds a day offset, a name and a time. Only Aspirin is today at 9:15 PM; Iron
        // differs in time and Zinc in day, so the screen must filter by both.
        String[][] doses = {{"0", "Aspirin", "9:15 PM"}, {"0", "Iron", "8:00 AM"}, {"1", "Zinc", "9:15 PM"}};
        for (String[] dose : doses) {
            Medicine medicine = new Medicine();
            medicine.setName(dose[1]);
            medicine.setTime(dose[2]);
            medicine.setStatus("pending");
            medicine.setDay(weekday.format(day(Integer.parseInt(dose[0])).getTime()));
            medicine.setDate(day(Integer.parseInt(dose[0])).getTime());
            medicines().addMedicine(medicine);
        }
        Intent ring = new Intent(RuntimeEnvironment.getApplication(), MedicineReminderActivity.class).putExtra("time", "9:15 PM");
        MedicineReminderActivity reminder = Robolectric.buildActivity(MedicineReminderActivity.class, ring).setup().get();
        assertEquals("Aspirin", text(reminder, R.id.tv_medicine_name_alarm));
        // Rejecting the dose stores "skip", which is read back by day name, date and time.
        reminder.findViewById(R.id.btn_reject_medicine_alarm).performClick();
        assertEquals("skip", medicines().getMedicineList(weekday.format(day(0).getTime()), day(0).getTime(), "9:15 PM").get(0).getStatus());

        // putExtra replaces the time with one that no dose has, so the new screen must finish at
        // once.
        ring.putExtra("time", "7:30 AM");
        assertTrue(Robolectric.buildActivity(MedicineReminderActivity.class, ring).setup().get().isFinishing());
    }
}
