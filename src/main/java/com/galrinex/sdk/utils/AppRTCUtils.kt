/*
 * Helpers for diagnostic logging. threadInfo describes the calling thread, and logDeviceInfo
 * writes one debug line of platform and hardware fields.
 */
package com.galrinex.sdk.utils

import android.os.Build
import com.galrinex.sdk.extensions.logDebug

object AppRTCUtils {

    /** The current thread's name and id, for log lines. */
    val threadInfo: String
        get() = "@[name=${Thread.currentThread().name}, id=${Thread.currentThread().id}]"

    fun logDeviceInfo(tag: String) {
        // The tag comes first and is followed by a single space, so callers pass it without a
        // trailing separator.
        logDebug("$tag Android SDK: ${Build.VERSION.SDK_INT}, Release: ${Build.VERSION.RELEASE}, Brand: ${Build.BRAND}, " +
                "Device: ${Build.DEVICE}, Id: ${Build.ID}, Hardware: ${Build.HARDWARE}, Manufacturer: ${Build.MANUFACTURER}, " +
                "Model: ${Build.MODEL}, Product: ${Build.PRODUCT}")
    }
}
