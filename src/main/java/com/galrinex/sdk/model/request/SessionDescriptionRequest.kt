/*
 * Pairs a caller-given type with an sdp string, compared by value.
 */
package com.galrinex.sdk.model.request

data class SessionDescriptionRequest(val type: String, val sdp: String)
