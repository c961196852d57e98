/*
 * Open base class pairing a caller-given type with a code string.
 */
package com.galrinex.sdk.model.request

open class SignalRequestMessage(val type: String, val code: String)
