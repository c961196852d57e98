package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrivel.novusonlinedoctorappointment.activities.MedicineReminderActivity;

/**
 * Target of a dose's alarm: opens the reminder screen with the alarm's dose id and time.
 */
public class AlarmEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent reminder = new Intent(context, MedicineReminderActivity.class);
        reminder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reminder.putExtras(intent);
        context.startActivity(reminder);
    }
}
