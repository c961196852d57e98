package com.galrinex.sdk.extensions

import com.galrinex.sdk.ui.CallActivity
import okhttp3.HttpUrl
import timber.log.Timber

fun String.isDirectCode() = startsWith("@")

// Forwards the message to the debug listener, if one is set
fun String.logCs() {
    CallActivity.debugListener?.logMessage(this)
}

fun String.logError() {
    Timber.e(this)
    logCs()
}

fun String.logDebug() {
    Timber.d(this)
    logCs()
}

/**
 * Throws a NullPointerException when the string is not a valid http or https URL.
 */
fun String.toUrl(): HttpUrl = HttpUrl.parse(this)!!
