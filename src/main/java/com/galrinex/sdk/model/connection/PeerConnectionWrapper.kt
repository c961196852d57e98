/*
 * Groups a WebRTC PeerConnection with its SDP observer, controller and ICE server list; only the
 * connection can be swapped or cleared to null, while the other three stay fixed.
 */
package com.galrinex.sdk.model.connection

import com.galrinex.sdk.api.peerConnection.PeerConnectionController
import com.galrinex.sdk.api.peerConnection.SDPObserver
import java.util.ArrayList
import org.webrtc.PeerConnection

data class PeerConnectionWrapper(
        var peerConnection: PeerConnection?,
        val sdpObserver: SDPObserver,
        val pcObserver: PeerConnectionController,
        val iceServers: ArrayList<PeerConnection.IceServer>
)
