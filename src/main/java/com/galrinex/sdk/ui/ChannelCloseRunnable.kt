/*
 * Ends a call when a channel closes, or moves a shuffle call on to the next one. The branches are
 * tried in order: ICE connected in the foreground, then ICE connected in the background, then,
 * with ICE not connected, a shuffle call not yet disconnecting, and finally disconnect(true).
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.extensions.notificationManager
import com.galrinex.sdk.model.CallEndReason
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.notifications.ONGOING_CALL_NOTIFICATION_ID

class ChannelCloseRunnable(private val outer: RoomSignalingListener,
                           private val message: WebSocketMessage?):Runnable {
    override fun run() {
        when {
            CallActivity.iceConnected && CallActivity.isActivityInForeground -> {
                if (outer.activity.isShuffleCall) {
                    outer.activity.swipeShuffleFurther()
                } else {
                    // Example: a reason equal to DEMO_IS_OVER gives FREE_DEMO_ENDED, and a null
                    // message or an unmatched reason gives OTHER_PARTY.
                    outer.activity.callEndReason = when (message?.reason) {
                        outer.activity.NON_PRO_MULTIPARTY_TIMEOUT -> CallEndReason.FREE_MULTIPARTY_ENDED
                        outer.activity.DEMO_IS_OVER -> CallEndReason.FREE_DEMO_ENDED
                        outer.activity.BROKE_CONNECTION -> CallEndReason.CONNECTION_TIMEOUT
                        else -> CallEndReason.OTHER_PARTY
                    }

                    outer.activity.disconnectWithoutBackgrounding()
                }
            }
            !CallActivity.isActivityInForeground && CallActivity.iceConnected -> {
                CallActivity.activityRunning = false

                // The ongoing-call notification is cancelled here only if no end sound was
                // scheduled.
                if (!outer.activity.wasEndSoundScheduled) {
                    outer.activity.notificationManager.cancel(ONGOING_CALL_NOTIFICATION_ID)
                }

                // In the background only the two free-tier reasons override callEndReason, and any
                // other reason leaves its current value in place.
                if (message?.reason == outer.activity.NON_PRO_MULTIPARTY_TIMEOUT) {
                    outer.activity.callEndReason = CallEndReason.FREE_MULTIPARTY_ENDED
                }

                if (message?.reason == outer.activity.DEMO_IS_OVER) {
                    outer.activity.callEndReason = CallEndReason.FREE_DEMO_ENDED
                }

                outer.activity.disconnectWithoutBackgrounding(true)
            }
            outer.activity.isShuffleCall && !outer.activity.isDisconnecting -> {
                outer.activity.swipeShuffleFurther()
            }
            else -> {
                outer.activity.disconnect(true)
            }
        }
    }
}
