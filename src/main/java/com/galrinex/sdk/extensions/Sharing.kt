/*
 * Three ways to pass text out of the app: the clipboard, the SMS composer and the share target of
 * the app in MESSENGER_PACKAGE. sendSms adds NEW_TASK so a non-Activity context can start it.
 */
package com.galrinex.sdk.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The text doubles as the clip's label.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

fun sendSms(context: Context, text: String) {
    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun shareViaMessenger(activity: Activity, text: String) {
    // setPackage limits the intent to one app, so startActivity throws ActivityNotFoundException
    // when messengerAvailable is false.
    activity.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(MESSENGER_PACKAGE)
            .putExtra(Intent.EXTRA_TEXT, text))
}
