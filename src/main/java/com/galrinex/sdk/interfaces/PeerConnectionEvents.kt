/*
 * Callbacks raised by the peer connections; CallActivity hands its PeerConnectionEventsImpl to
 * PeerController.onCreate. Every method except onNoVideoSupport names the channel concerned, so
 * one listener serves all connections.
 */
package com.galrinex.sdk.interfaces

import com.galrinex.sdk.model.request.IceCandidate
import org.webrtc.SessionDescription

/**
 * Events of the peer connections, each with the channel it concerns.
 */
interface PeerConnectionEvents {
    fun onLocalDescription(sdp: SessionDescription, streamChanged: Boolean, channel: String)
    fun onIceConnected(channel: String)
    fun onIceDisconnected(channel: String)
    fun onIceCandidate(candidate: IceCandidate, channel: String)
    fun onRemoteMediaStreamChanged(hasVideo: Boolean, channel: String)
    fun onRenegotiationStarted(channel: String)
    fun onRenegotiationEnded(channel: String)
    fun onIceFailed(channel: String)
    fun onNoVideoSupport()
}
