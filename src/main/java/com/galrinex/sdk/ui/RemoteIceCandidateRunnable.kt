/*
 * Hands a remote ICE candidate message and its channel to remoteIceCandidateReceived, and does
 * nothing if the activity has been destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.response.WebSocketMessage

class RemoteIceCandidateRunnable(private val outer: RoomSignalingListener,
                                 private val message:WebSocketMessage,
                                 private val channel:String):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.remoteIceCandidateReceived(message, channel)
        }
    }
}
