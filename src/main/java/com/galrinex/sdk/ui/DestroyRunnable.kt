/*
 * Destroys the given channel's peer connection without checking whether the activity was
 * destroyed.
 */
package com.galrinex.sdk.ui

class DestroyRunnable(private val outer:RoomSignalingListener,
                      private val channel: String):Runnable {
    override fun run() {
        outer.activity.destroyPeerConnection(channel)
    }
}
