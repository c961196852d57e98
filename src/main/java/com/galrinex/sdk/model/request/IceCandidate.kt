/*
 * Holds ICE candidate fields, each nullable and null by default, plus an optional completion flag.
 */
package com.galrinex.sdk.model.request

class IceCandidate(
    val sdpMid: String? = null,
    val sdpMLineIndex: Int? = null,
    val candidate: String? = null,
    val completed: Boolean? = null
)
