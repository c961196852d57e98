/*
 * Tells the call fragment that the caller on the given channel left, and does nothing if the
 * activity is destroyed.
 */
package com.galrinex.sdk.ui

class CallerLeftRunnable(private val outer: RoomSignalingListener,
                         private val channel:String):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.callerLeft(channel)
        }
    }
}
