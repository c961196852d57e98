/*
 * Asks the activity to try showing the outdated version dialog, unless the activity is destroyed.
 */
package com.galrinex.sdk.ui

class OutdatedVersionRunnable(private val outer: RoomSignalingListener):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.tryShowOutdatedVersionDialog()
        }
    }
}
