package com.galrinex.sdk.ui

import com.galrinex.sdk.model.connection.ReconnectParameters

class ReconnectingSocketTask(private val activity: CallActivity): Runnable {
    override fun run() {
        // Only acts while our own connection is flagged as not OK.
        if (!CallActivity.isOurConnectionOK) {
            // Request a socket reconnect under a new call id and wait for its reply
            activity.socketClient?.sendSocketReconnect(ReconnectParameters(activity.callFragment.ownChannel, ++activity.callId))

            // The reply handler is queued under the call id that was just incremented and sent in
            // the request.
            activity.queueCallback(activity.callId) { message ->
                activity.handleReconnectCallback(message)
            }
        }
    }
}
