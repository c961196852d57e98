/*
 * Reports that the connection with the given id reconnected, unless the activity is destroyed.
 */
package com.galrinex.sdk.ui

class ReconnectedRunnable(private val outer: RoomSignalingListener,
                          private val id: String):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.reconnected(id)
        }
    }
}
