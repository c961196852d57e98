/*
 * Ends a call the server reported as busy, or passes it on to the direct-code handling, choosing
 * by the message reason and the call type.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.CallEndReason
import com.galrinex.sdk.model.response.WebSocketMessage

class LineBusyRunnable(private val outer: RoomSignalingListener,
                       private val message:WebSocketMessage):Runnable {
    override fun run() {
        // ROOM_LIMIT_REACHED is checked before isDirectCode, so it takes priority. For direct
        // codes the unavailability token goes to directCodeBusy and no end reason is set.
        if (message.reason == outer.activity.ROOM_LIMIT_REACHED) {
            outer.activity.callEndReason = CallEndReason.ROOM_LIMIT_REACHED
            outer.activity.disconnectWithoutBackgrounding()
        } else if (outer.activity.isDirectCode) {
            outer.activity.directCodeBusy(message.unavailabilityMessagingToken)
        } else {
            outer.activity.callEndReason = CallEndReason.BUSY
            outer.activity.disconnectWithoutBackgrounding()
        }
    }
}
