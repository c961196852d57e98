/*
 * Forwards the signaling parameters of a newly joined room to onConnectedToRoomInternal, unless
 * the activity has been destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.connection.SignalingParameters

class ConnectedToRoomRunnable(private val outer: RoomSignalingListener,
                              private val params: SignalingParameters):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.onConnectedToRoomInternal(params)
        }
    }
}
