/*
 * Wraps an ICE candidate with a type string and channel name, both supplied by the caller.
 */
package com.galrinex.sdk.model.request

data class IceCandidateRequest(
    val type: String,
    val candidate: IceCandidate,
    val channel: String
)
