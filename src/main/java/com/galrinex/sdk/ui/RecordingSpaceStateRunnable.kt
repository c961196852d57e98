/*
 * Passes the possibly null recording space state to the call fragment, unless the activity is
 * destroyed.
 */
package com.galrinex.sdk.ui

class RecordingSpaceStateRunnable(private val outer: RoomSignalingListener,
                                  private val state:String?):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.updateRecordingSpaceState(state)
        }
    }
}
