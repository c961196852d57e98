/*
 * Applies a mute-state message to the call fragment through updateMuteState, and does nothing if
 * the activity was already destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.response.WebSocketMessage

class MuteStateChangedRunnable(private val outer: RoomSignalingListener,
                               private val message: WebSocketMessage):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.updateMuteState(message)
        }
    }
}
