/*
 * Hands a received callback message to the activity's callbackReceived, unless the activity has
 * already been destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.response.WebSocketMessage

class CallbackRunnable(private val outer: RoomSignalingListener,
                       private val message: WebSocketMessage):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callbackReceived(message)
        }
    }
}
