package com.galrinex.sdk.extensions

/**
 * Receiver-less forms of the String and Throwable log extensions.
 */
fun logCs(message: String) = message.logCs()

fun logCs(throwable: Throwable) = throwable.logCs()

fun logDebug(message: String) = message.logDebug()

fun logError(message: String) = message.logError()
