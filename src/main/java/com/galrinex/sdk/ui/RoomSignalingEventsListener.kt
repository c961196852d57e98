/*
 * Each handler passes its arguments, with this listener, to a task that is posted through
 * runOnUiThread. onSocketOpen, onChannelError and onPongReceived instead call the activity
 * directly on the calling thread, and onIncomingRing does nothing. updateVideoFitting,
 * onUnsupportedVersion and onRoomLockChanged post inline lambdas that check isDestroyed when they
 * run. onLineBusy is the only handler that checks isDestroyed before posting.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.interfaces.RoomSignalingEvents
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.response.WebSocketMessage

/**
 * Forwards RoomSignalingEvents to the activity, posting most of them to its UI thread.
 */
class RoomSignalingEventsListener(val activity: CallActivity): RoomSignalingEvents {

    override fun onChannelClose(message: WebSocketMessage?) {
        // Tasks receive this listener rather than the activity, so they reach the activity through
        // its activity property.
        activity.runOnUiThread(ChannelCloseTask(this, message))
    }

    override fun onSocketOpen() {
        // This is not posted, so connectionChanged(true) runs on whatever thread reports the
        // socket open.
        activity.connectionChanged(true)
    }

    override fun onConnectedToRoom(params: SignalingParameters) {
        activity.runOnUiThread(ConnectedToRoomTask(this, params))
    }

    override fun onRestart(params: SignalingParameters, sendReady: Boolean) {
        activity.runOnUiThread(RestartTask(this, params, sendReady))
    }

    override fun onReservedCodeUnreachable(message: WebSocketMessage) {
        activity.runOnUiThread(ReservedCodeUnreachableTask(this, message))
    }

    override fun onReservedCodeNonExist() {
        activity.runOnUiThread(ReservedCodeNonExistTask(this))
    }

    override fun onChannelError(throwable: Throwable) {
        // Errors are reported synchronously on the calling thread, with no isDestroyed check.
        activity.reportError(throwable)
    }

    override fun updateVideoFitting(message: WebSocketMessage) {
        activity.runOnUiThread {
            // The check runs when the lambda executes, so it skips the update if the activity was
            // destroyed after the lambda was posted.
            if (!activity.isDestroyed) {
                activity.callFragment.updateFitting(message)
            }
        }
    }

    /**
     * Ring messages are dropped, and nothing is posted for them.
     */
    override fun onIncomingRing(message: WebSocketMessage) {

    }

    override fun onRecordingInfo(recordingIds: Array<String>?) {
        activity.runOnUiThread(RecordingInfoTask(this, recordingIds))
    }

    override fun onRecordingSpaceState(state: String?) {
        activity.runOnUiThread(RecordingSpaceStateTask(this, state))
    }

    override fun onIncomingRinging() {
        activity.runOnUiThread(IncomingRingingTask(this))
    }

    override fun onPongReceived() {
        // Pong handling is called directly, without going through the UI thread.
        activity.pongReceived()
    }

    override fun onReceivedChatMessage(message: WebSocketMessage) {
        activity.runOnUiThread(ReceivedChatMessageTask(this, message))
    }

    override fun onCallback(message: WebSocketMessage) {
       activity.runOnUiThread(CallbackTask(this, message))
    }

    override fun onRemoteDescription(message: WebSocketMessage) {
        activity.runOnUiThread(RemoteDescriptionTask(this, message))
    }

    override fun onRemoteIceCandidate(message: WebSocketMessage, channel: String) {
        activity.runOnUiThread(RemoteIceCandidateTask(this, message, channel))
    }

    override fun onDestroy(channel: String) {
        activity.runOnUiThread(DestroyTask(this, channel))
    }

    override fun onCallerLeft(channel: String) {
        activity.runOnUiThread(CallerLeftTask(this, channel))
    }

    override fun onMuteStateChanged(message: WebSocketMessage) {
        activity.runOnUiThread(MuteStateChangedTask(this, message))
    }

    override fun onOutdatedVersion() {
        activity.runOnUiThread(OutdatedVersionTask(this))
    }

    override fun onUnsupportedVersion() {
        activity.runOnUiThread {
            if (!activity.isDestroyed) {
                activity.disconnectUnsupportedVersion()
            }
        }
    }

    override fun onCallTimeout(message: WebSocketMessage) {
        activity.runOnUiThread(CallTimeoutTask(this, message))
    }

    override fun onRoomLockChanged(locked: Boolean) {
        activity.runOnUiThread {
            if (!activity.isDestroyed) {
                activity.roomLockChanged(locked)
            }
        }
    }

    override fun onBrokenConnection(id: String) {
        activity.runOnUiThread(BrokenConnectionTask(this, id))
    }

    override fun onReconnected(id: String) {
        activity.runOnUiThread(ReconnectedTask(this, id))
    }

    override fun onMedia(message: WebSocketMessage) {
        activity.runOnUiThread(MediaTask(this, message))
    }

    override fun onLineBusy(message: WebSocketMessage) {
        // The check runs on the calling thread before posting, so it cannot see a destruction that
        // happens while LineBusyTask waits in the queue.
        if (!activity.isDestroyed) {
            activity.runOnUiThread(LineBusyTask(this, message))
        }
    }
}
