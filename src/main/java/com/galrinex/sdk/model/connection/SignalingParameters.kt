/*
 * Immutable signaling settings: wssUrl, ICE servers, channel, protocol version, party order and
 * the initiator, separated, pro and isCallerJoined flags.
 */
package com.galrinex.sdk.model.connection

import org.webrtc.PeerConnection

class SignalingParameters(
        val initiator: Boolean,
        val wssUrl: String,
        val iceServers: List<PeerConnection.IceServer>,
        val separated: Boolean,
        val channel: String,
        val pro: Boolean,
        val protocolVersion: String,
        val partyOrder: Int,
        val isCallerJoined: Boolean
)
