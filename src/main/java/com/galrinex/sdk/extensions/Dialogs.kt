/*
 * Builds and shows an alert dialog in the GrvMaterialAppCompatDialog style, with a title, a
 * message and one positive button whose tap runs the given action.
 */
package com.galrinex.sdk.extensions

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import com.galrinex.sdk.R

inline fun Context.showAlertDialogSimple(@StringRes title: Int, @StringRes message: Int,
                                         @StringRes positiveText: Int = R.string.grv_ok,
                                         crossinline positiveAction: () -> Unit) {
    AlertDialog.Builder(this, R.style.GrvMaterialAppCompatDialog)
            .setTitle(title).setMessage(message).setPositiveButton(positiveText) { di, _ ->
                positiveAction()
                // The action runs before dismissal, so the dialog is still showing while it
                // executes.
                di.dismiss()
            }
            .show()
}
