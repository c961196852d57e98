/*
 * Passes the message's unavailability token to directCodeUnreachable, unless the activity is
 * destroyed; no end reason is set here.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.response.WebSocketMessage

class ReservedCodeUnreachableRunnable(private val outer: RoomSignalingListener,
                                      private val message:WebSocketMessage):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.directCodeUnreachable(message.unavailabilityMessagingToken)
        }
    }
}
