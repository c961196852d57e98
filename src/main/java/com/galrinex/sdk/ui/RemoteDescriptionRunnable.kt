/*
 * Applies a remote session description received over signaling to the peer controller. The SDP and
 * the channel are read from the message. An offer on any channel other than SENDER first creates a
 * receiving peer connection for that channel, and only then is onRemoteDescription called.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.api.signaling.WebSocketJsonParser
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.fragments.CallFragment
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.model.serverUrl

import org.webrtc.SessionDescription

class RemoteDescriptionRunnable(private val outer: RoomSignalingListener,
                                private val message:WebSocketMessage):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            val activity = outer.activity
            val sdp = WebSocketJsonParser.parseSessionDescription(message)
            // Throws if the message has no channel.
            val channel = message.channel!!

            logCs("CallActivity received remote description of $channel, type ${sdp.type}")

            if (sdp.type == SessionDescription.Type.OFFER && channel != SENDER) {
                val params = WebSocketJsonParser.parseRoomParameters(message, false, serverUrl(), false)
                // The static receiver channel is recorded before the peer connection for this
                // channel is built.
                CallFragment.receiverPeerConnectionChannel = channel

                activity.peerController.createPeerConnection(params.iceServers,
                        activity.rootEglBase!!,
                        activity.callFragment.getRendererForChannel(channel),
                        channel)
            }

            activity.peerController.onRemoteDescription(sdp, channel)
        }
    }
}
