package com.calrivel.novusonlinedoctorappointment.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrivel.novusonlinedoctorappointment.activities.VideoCallAlertActivity;

public class VideoCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Opens the alert screen with the broadcast's extras (room name, caller name and picture).
        Intent alertIntent = new Intent(context, VideoCallAlertActivity.class);
        alertIntent.putExtras(intent);
        alertIntent.putExtra("lock", true);
        // A receiver's context is not an activity, so startActivity throws without this flag.
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alertIntent);
    }
}
