/*
 * Starts a connection reset with the given parameters and sendReady flag through resetConnection,
 * unless the activity is destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.connection.SignalingParameters

class RestartRunnable(private val outer: RoomSignalingListener,
                      private val params: SignalingParameters,
                      private val sendReady: Boolean):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.resetConnection(params, sendReady)
        }
    }
}
