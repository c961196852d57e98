package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrivel.novusonlinedoctorappointment.activities.MedicineReminderActivity;

/**
 * Target of the medicine alarm: opens the reminder screen, which shows the doses due now.
 */
public class AlarmEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent reminder = new Intent(context, MedicineReminderActivity.class);
        reminder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(reminder);
    }
}
