/*
 * Pairs a session description with a type and channel name given by the caller.
 */
package com.galrinex.sdk.model.request

data class NewDescriptionRequest(
    val type: String,
    val sdp: SessionDescriptionRequest,
    val channel: String
)
