package com.calrivel.novusonlinedoctorappointment.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrivel.novusonlinedoctorappointment.activities.VideoCallAlertActivity;

public class VideoCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Opens the alert screen on any broadcast this receiver gets; the incoming intent is never
        // read.
        Intent alertIntent = new Intent(context, VideoCallAlertActivity.class);
        alertIntent.putExtra("lock", true);
        // A receiver's context is not an activity, so startActivity throws without this flag.
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alertIntent);
    }
}
