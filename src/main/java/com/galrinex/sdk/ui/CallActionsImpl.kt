/*
 * Maps outside call-control requests onto a CallActivity. The camera, video, audio and room-lock
 * setters post to the UI thread and compare the wanted state with the current peer or fragment
 * state, calling a flip-style toggle only when they differ, so repeating a request changes
 * nothing. Recording requests are forwarded without that comparison.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.Galrinex
import com.galrinex.sdk.interfaces.CallActions

class CallActionsImpl(private val activity: CallActivity) : CallActions {

    override fun switchCamera(useFront: Boolean) {
        activity.runOnUiThread {
            // Camera side only matters while video is on, and the toggle flips sides, so it runs
            // only when the current side differs.
            if (activity.peerController.videoCallEnabled
                    && activity.peerController.isFrontCamera != useFront) {
                activity.callFragment.toggleFrontRearCamera()
            }
        }
    }

    override fun toggleVideo(enable: Boolean) {
        activity.runOnUiThread {
            if (activity.peerController.videoCallEnabled != enable) {
                activity.callFragment.toggleCameraState()
            }
        }
    }

    override fun toggleAudio(enable: Boolean) {
        activity.runOnUiThread {
            if (activity.peerController.audioEnabled != enable) {
                activity.callFragment.toggleMute()
            }
        }
    }

    override fun toggleRoomLock(enable: Boolean) {
        activity.runOnUiThread {
            if (activity.callFragment.isRoomLocked != enable) {
                activity.roomLockChanged(enable)
            }
        }
    }

    override fun toggleRecording(enable: Boolean, layout: Int) {
        activity.runOnUiThread {
            // No state check here, so the fragment decides what a repeated start or stop does.
            activity.callFragment.toggleSDKRecording(enable, layout)
        }
    }

    override fun toggleRecording(enable: Boolean) {
        activity.runOnUiThread {
            // The one-argument form defaults to the maximized recording layout.
            activity.callFragment.toggleSDKRecording(enable, Galrinex.GRV_LAYOUT_MAXIMIZED)
        }
    }

    /**
     * Unlike the toggles, this and endCall run on the caller's thread.
     */
    override fun tokenSigned(token: String) {
        activity.useSignedToken(token)
    }

    override fun endCall() {
        activity.disconnectWithoutBackgrounding(true)
    }
}
