/*
 * Tells the call fragment that ringing was received, unless the activity is already destroyed.
 */
package com.galrinex.sdk.ui

class IncomingRingingRunnable(private val outer: RoomSignalingListener):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.ringingReceived()
        }
    }
}
