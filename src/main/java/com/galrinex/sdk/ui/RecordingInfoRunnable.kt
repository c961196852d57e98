/*
 * Passes the possibly null array of recording ids to the call fragment, unless the activity is
 * destroyed.
 */
package com.galrinex.sdk.ui

class RecordingInfoRunnable(private val outer: RoomSignalingListener,
                            private val recordingIds:Array<String>?):Runnable {
    override fun run() {
        if (!outer.activity.isDestroyed) {
            outer.activity.callFragment.updateRecordingIds(recordingIds)
        }
    }
}
