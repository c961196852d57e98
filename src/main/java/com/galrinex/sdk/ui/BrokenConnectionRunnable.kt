/*
 * Tells the call fragment that the connection with the given id broke, but does nothing once the
 * activity is destroyed.
 */
package com.galrinex.sdk.ui

class BrokenConnectionRunnable(private val outer: RoomSignalingListener,
                               private val id:String):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.connectionBroke(id)
        }
    }
}
