/*
 * Gathers every field a WebSocket message may carry into one plain class, so a single type can
 * hold ICE servers, candidates, session descriptions, errors and call details, and equality
 * compares references rather than contents.
 */
package com.galrinex.sdk.model.response

import com.galrinex.sdk.model.request.IceCandidate
import com.galrinex.sdk.model.request.SessionDescriptionRequest

class WebSocketMessage(
    val type: String,
    val ice_servers: List<IceServerResponse>,
    val candidate: IceCandidate,
    val sdp: SessionDescriptionRequest,
    val message: String,
    val code: String,
    val location: String?,
    val referrer: String?,
    val platform: String?,
    val mode: String,
    val unavailabilityMessagingToken: String?,
    val separated: Boolean?,
    var channel: String?,
    val id: String?,
    val recordingIds: Array<String>?,
    val call_id: Int?,
    val error: ErrorResponse?,
    val pro: Boolean?,
    val protocolVersion: String?,
    val state: String?,
    val result: Any?,
    val directCode: String?,
    val muted: Boolean?,
    var from: String?,
    var time: Int?,
    var partyOrder: Int,
    val reason: String,
    val clientId: String?,
    val signature: String?,
    val receiving: Boolean?
)
