/*
 * Receives WebRTC peer-connection callbacks and turns them into CallActivity and call-fragment
 * updates or into signaling messages sent through the socket client. Most handlers hop to the UI
 * thread. The first check in onIceConnected, its remoteProblemStopped call, onIceDisconnected and
 * onIceFailed run on the calling thread. The streamId, wasSenderOfferSent, wasLocalCameraToggled
 * and shouldSendRestartOffer fields on the activity are written here and read again by later
 * callbacks.
 */
package com.galrinex.sdk.ui

import android.widget.Toast
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.toast
import com.galrinex.sdk.interfaces.PeerConnectionEvents
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.request.IceCandidate

import java.util.UUID

import org.webrtc.SessionDescription

class PeerConnectionEventsImpl(private val activity: CallActivity) : PeerConnectionEvents {

    override fun onLocalDescription(sdp: SessionDescription, streamChanged: Boolean, channel: String) {
        activity.runOnUiThread {
            if (streamChanged) {
                // A changed stream gets a new random id. Otherwise the id from earlier
                // descriptions is reused, so repeated SDPs carry the same label.
                activity.streamId = UUID.randomUUID().toString()
            }
            // Every occurrence of "ARDAMS" in the SDP text is replaced with the current streamId
            // before sending.
            val newDescription = SessionDescription(sdp.type, sdp.description.replace(
                "ARDAMS", activity.streamId))
            if (channel == SENDER && sdp.type == SessionDescription.Type.OFFER) {
                if (activity.wasSenderOfferSent) {
                    // Send offer only once, on SENDER channel.
                    return@runOnUiThread
                } else {
                    activity.wasSenderOfferSent = true
                }
            }
            // Answers and offers on other channels always go out here. If socketClient is null,
            // nothing is sent, yet wasSenderOfferSent may already be set.
            activity.socketClient?.sendSdp(newDescription, channel)

            if (channel == SENDER) {
                // Each SDP sent on the SENDER channel is followed by the video fitting mode.
                activity.socketClient?.sendVideoFittingMode()
            }
        }
    }

    override fun onIceConnected(channel: String) {
        // Only the first SENDER connect while our connection is OK marks the call connected. The
        // running check is repeated after the post, because the activity may stop before the block
        // runs.
        if (CallActivity.isOurConnectionOK && channel == SENDER && !CallActivity.iceConnected) {
            activity.runOnUiThread {
                if (CallActivity.isActivityRunning()) {
                    activity.callConnected()
                }
            }
        }
        // This runs for every channel and state, clearing the remote-problem indicator.
        activity.callFragment.remoteProblemStopped(activity.callFragment.nonSenderChannel)
    }

    override fun onIceDisconnected(channel: String) {
        // Disconnects caused by a local camera toggle are not shown as remote problems. The flag
        // is cleared in onRenegotiationEnded.
        if (!activity.wasLocalCameraToggled) {
            activity.callFragment.remoteProblemStarted(activity.callFragment.nonSenderChannel)
        }
    }

    override fun onIceCandidate(candidate: IceCandidate, channel: String) {
        activity.runOnUiThread { activity.socketClient?.sendLocalIceCandidate(candidate, channel) }
    }

    override fun onRemoteMediaStreamChanged(hasVideo: Boolean, channel: String) {
        activity.runOnUiThread {
            if (!activity.isDestroyed) {
                activity.callFragment.remoteMediaStreamChanged(hasVideo, channel)
            }
        }
    }

    override fun onRenegotiationStarted(channel: String) {
        activity.runOnUiThread {
            if (!activity.isDestroyed) {
                activity.callFragment.onRenegotiationStarted(channel)
            }
        }
    }

    override fun onRenegotiationEnded(channel: String) {
        activity.runOnUiThread {
            activity.wasLocalCameraToggled = false
            if (!activity.isDestroyed) {
                activity.callFragment.onRenegotiationEnded(channel)
            }
        }
    }

    override fun onIceFailed(channel: String) {
        if (!activity.isDestroyed) {
            // The restart flag is set on both sides, even when this side does not start the
            // reconnection.
            activity.shouldSendRestartOffer = true
            // Only the offering side of the failed channel starts the reconnection.
            if (CallActivity.isOurConnectionOK && activity.peerController.getPeerConnection(channel)?.pcObserver?.isOfferer == true) {
                activity.reconnected(channel)
            }
        }
    }

    override fun onNoVideoSupport() {
        activity.runOnUiThread {
            activity.toast(R.string.grv_no_video_support, Toast.LENGTH_LONG)
        }
    }
}
