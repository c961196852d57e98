/*
 * Passes a media message to the call fragment's onMedia, and does nothing once the activity is
 * destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.response.WebSocketMessage

class MediaRunnable(private val outer: RoomSignalingListener,
                    private val message:WebSocketMessage):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.onMedia(message)
        }
    }
}
