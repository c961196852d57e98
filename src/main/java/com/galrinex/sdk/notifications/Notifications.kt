/*
 * Builds the notification for a call whose screen is in the background, on a low-importance
 * channel created once on Android O and later. CallActivity posts it under
 * ONGOING_CALL_NOTIFICATION_ID from onPause and cancels that id in onResume and endCall.
 */
package com.galrinex.sdk.notifications

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.notificationManager

const val ONGOING_CALL_NOTIFICATION_ID = 2
private const val CALL_CHANNEL_ID = "galrinex_call"

/**
 * Shown while a call goes on with the call screen in the background; tapping it brings the call
 * screen back.
 */
fun ongoingCallNotification(activity: Activity, code: String): Notification {
    // Channels exist only from API 26; the lookup creates the channel on the first call only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.notificationManager.getNotificationChannel(CALL_CHANNEL_ID) == null) {
        activity.notificationManager.createNotificationChannel(NotificationChannel(CALL_CHANNEL_ID,
                activity.getString(R.string.grv_ongoing_call_title), NotificationManager.IMPORTANCE_LOW))
    }
    // The intent targets the caller's own class; REORDER_TO_FRONT brings a running instance
    // forward instead of starting another.
    val intent = Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its extras
    // each time.
    return NotificationCompat.Builder(activity, CALL_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_call)
            .setContentTitle(activity.getString(R.string.grv_ongoing_call_title))
            .setContentText(String.format(activity.getString(R.string.grv_call_code_placeholder), code))
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
}
