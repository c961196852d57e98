/*
 * Passes a throwable to CallActivity's debug listener, or does nothing when none is set.
 */
package com.galrinex.sdk.extensions

import com.galrinex.sdk.ui.CallActivity

fun Throwable.logCs() {
    CallActivity.debugListener?.logThrowable(this)
}
