/*
 * Ends the call with HANDLE_NONEXIST as the reason, even if the activity was already destroyed.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.CallEndReason

class ReservedCodeNonExistRunnable(private val outer: RoomSignalingListener):Runnable {
    override fun run() {
        outer.activity.callEndReason = CallEndReason.HANDLE_NONEXIST
        outer.activity.disconnectWithoutBackgrounding()
    }
}
