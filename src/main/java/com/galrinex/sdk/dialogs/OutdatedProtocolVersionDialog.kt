package com.galrinex.sdk.dialogs

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.galrinex.sdk.Galrinex
import com.galrinex.sdk.R

/**
 * Tells the user that the app speaks an older protocol than the server; shown on construction.
 * The callback gets GRV_OUTDATED_PROTOCOL_UPDATE, _REMIND_LATER or _IGNORE.
 */
class OutdatedProtocolVersionDialog(activity: Activity, private val callback: (Int) -> Unit) {
    init {
        AlertDialog.Builder(activity, R.style.GrvMaterialAppCompatDialog)
                .setTitle(R.string.grv_outdated_protocol_title)
                .setMessage(R.string.grv_outdated_protocol_message)
                .setPositiveButton(R.string.grv_outdated_protocol_update) { _, _ -> callback(Galrinex.GRV_OUTDATED_PROTOCOL_UPDATE) }
                .setNeutralButton(R.string.grv_outdated_protocol_remind_later) { _, _ -> callback(Galrinex.GRV_OUTDATED_PROTOCOL_REMIND_LATER) }
                .setNegativeButton(R.string.grv_outdated_protocol_ignore) { _, _ -> callback(Galrinex.GRV_OUTDATED_PROTOCOL_IGNORE) }
                .setCancelable(false)
                .show()
    }
}
