package com.galrinex.sdk.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.fadeIn
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.ChatView
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.LeaveAMessageView
import com.galrinex.sdk.ui.ProgressDots
import com.galrinex.sdk.ui.StaticLayout
import com.galrinex.sdk.ui.WaitingView

class CallFragment : Fragment() {

    private lateinit var activity: CallActivity
    private lateinit var chatView: ChatView
    private lateinit var dragLayout: DragLayout

    private var isFragmentVisible: Boolean = false
    private var maximizedLayout: StaticLayout? = null
    private var maximizedChannel: String? = null

    private var participantChannels = ArrayList<String>()

    private var disconnectedIds = HashSet<String>() // set of remote peer IDs with poor connection
    private var isOurConnectionOK = false

    private var waitingView: WaitingView? = null


    override fun onPause() {
        super.onPause()

        // If visible, stop progress animation
        if (isFragmentVisible) {
            dragLayout.findViewById<ProgressDots>(R.id.video_progress_dots).stopProgress()
        }
    }


    // Returns the older of the two protocol versions; an empty 'oldest' yields protocolVersion.
    fun getOlderProtocolVersion(oldest: String, protocolVersion: String): String {
        if (oldest.isEmpty()) {
            return protocolVersion
        }

        val parts1 = oldest.split(".")
        val parts2 = protocolVersion.split(".")


        parts1.forEachIndexed { i, s ->
            if (parts2.size > i) {
                if (s < parts2[i]) {
                    return oldest
                }
                if (s > parts2[i]) {
                    return protocolVersion
                }
            }
        }

        return protocolVersion
    }

    // Replace call UI with leave-a-message screen and set callee info in it.
    internal fun setupLeaveAMessage(token: String?, isUnavailable: Boolean) {
        logCs("CallFragment setupLeaveAMessage")

        // An inflated ViewStub leaves the hierarchy, so a second call finds no stub and
        // disconnects instead of inflating twice.
        if (token == null || token.isEmpty() || activity.isDestroyed || requireView().findViewById<ViewStub>(R.id.leave_message_stub) == null) {
            activity.disconnectWithoutBackgrounding()
            return
        }

        activity.removeUiFlags()
        requireView().findViewById<ViewStub>(R.id.leave_message_stub).inflate()

        requireView().findViewById<LeaveAMessageView>(R.id.leave_message)
                .updateCalleeName(activity.callConnectionParameters?.directCode, isUnavailable)
        requireView().findViewById<LeaveAMessageView>(R.id.leave_message).setToken(token)

        activity.scheduleEndSound()

        // Release WebRTC stuff
        localRenderer.release()
        dragLayout.beInvisible()
    }


    // A remote peer's connection broke.
    internal fun connectionBroke(id: String) {
        remoteProblemStarted(id)
    }

    // A remote peer's connection came back.
    internal fun reconnected(id: String) {
        remoteProblemStopped(id)
    }

    internal fun remoteProblemStarted(id: String) {
        if (isAdded && CallActivity.iceConnected) {
            disconnectedIds.add(id) // add to Set so we can later check whether this was the last one
        }

        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. If the id was never added, or was removed within the second, the delayed check
        // finds nothing and no warning appears.
        Handler().postDelayed(linenumber@ {
            // If we've successfully fixed the connection, or the fragment is already closed, no need
            // to show the warning.
            if (!disconnectedIds.contains(id) || !isAdded) {
                return@linenumber
            }

            showRemoteProblems(id)
        }, 1000) // show the warning only after a second
    }

    private fun showRemoteProblems(id: String) {
        if (isAdded && CallActivity.iceConnected) {
            participantLayouts[id]?.hasConnection = false
            stripeLayouts[id]?.hasConnection = false

            // Set avatar background to the dark avatar color.
            stripeLayouts[id]?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                    ?.background = ColorDrawable(getDarkAvatarColor())

            if (!isMultiparty) {
                dragLayout.hasConnection = false
                chatView.connectionStatus = false
            }

            toggleReconnectionWarning(false, false)

            // The warning banner only fades in when the broken peer is the one shown maximized.
            // Other peers only get their layouts marked.
            if (maximizedChannel != id) {
                return
            }

            maximizedLayout?.hasConnection = false

            // Also disconnect the maximized participantLayout.
            maximizedLayout?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                    ?.background = ColorDrawable(getDarkAvatarColor()) // Set avatar background to the dark avatar color.

            requireView().findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeIn()
        }
    }

    internal fun remoteProblemStopped(id: String) {
        // This runs on the UI thread. Removing the id here is what cancels a warning still pending
        // from remoteProblemStarted.
        activity.runOnUiThread linenumber@ {
            if (!isAdded || !CallActivity.iceConnected) {
                return@linenumber
            }

            disconnectedIds.remove(id)
            participantLayouts[id]?.hasConnection = true

            // Restore the person color on the maximized avatar when it shows no video.
            if (participantLayouts[id] == maximizedLayout && maximizedLayout?.hasVideo == false) {
                // The !! throws if no color was stored for this id.
                participantLayouts[id]?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                        ?.background = ColorDrawable(participantColors[id]!!) // Set avatar background to person color.
            }

            stripeLayouts[id]?.hasConnection = true
            stripeLayouts[id]?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                    ?.background = ColorDrawable(participantColors[id]!!) // Set avatar background to person color.

            // The banner is hidden only once the last broken peer recovers.
            if (disconnectedIds.isEmpty()) {
                toggleReconnectionWarning(true, false)
                requireView().findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeOut()

                dragLayout.hasConnection = true
            }

            if (!isMultiparty) {
                chatView.connectionStatus = true
            }
        }
    }

    private fun toggleReconnectionWarning(isConnectionOK: Boolean, isLocalConnection: Boolean) {
        // Only the text changes here. Showing and hiding the banner is done by the callers.
        if (!isConnectionOK) {
            requireView().findViewById<TextView>(R.id.call_reconnection_warning).text = getReconnectionText(isLocalConnection)
        }
    }

    private fun getReconnectionText(isLocalConnection: Boolean): String {
        return getString(
                if (!isLocalConnection && isOurConnectionOK && isMultiparty) {
                    R.string.grv_remote_connection_issues
                } else {
                    R.string.grv_local_reconnecting
                })
    }

    // Handles media status messages.
    internal fun onMedia(message: WebSocketMessage) {
        // Receiving media means the remote connection works again.
        if (message.receiving == true) {
            // The !! throws on a message without an id.
            remoteProblemStopped(message.id!!)
        } else {
            remoteProblemStarted(message.id!!)
        }
    }

    // Called when another participant left the call.
    internal fun callerLeft(channel: String) {
        logCs("CallFragment caller left $channel, at ${participantChannels.size} participants")
        // With two or fewer channels there is no stripe to collapse, so the local list is left
        // unchanged.
        if (participantChannels.size <= 2) {
            // This method is not for 3-person -> 2-person changes.
            return
        }

        participantChannels.remove(channel) // reflect the change locally

        // Back to two participants: hide the stripe and restore the two-person layout.
        if (participantChannels.size == 2) {
            toggleMultipartyStripeVisibility(false)
            if (channel == maximizedChannel) {
                // The caller that left was maximized; show the remaining one instead.
                toggleSelfie(nonSenderChannel)
            }

            if (isSenderMaximized()) {
                // Swap the layouts back through the drag layout.
                dragLayout.findViewById<FrameLayout>(R.id.video_surface_renderer_frame).performClick()
            } else {
                // Render our own stream in the drag layout again.
                activity.peerController.updateStreamRenderer(SENDER, dragRenderer)
                // This keeps the SENDER entry pointing at the layout that now renders our stream.
                participantLayouts[SENDER] = dragLayout
            }
        }

        // With more than two participants left, keep a remote participant maximized.
        if (participantChannels.size > 2) {
            if (!isSenderMaximized()) {
                maximizeStaticLayout(nonSenderChannel)
            }
        } else {
            markMaximizedDraglayout(false)
        }

        // Remove from UI views.
        requireView().findViewById<LinearLayout>(R.id.call_multiparty_stripe).removeView(stripeLayouts[channel])
        logCs("CallFragment removing participantLayout " + channel)
        participantLayouts[channel]?.release() // Release VideoRenderer.
        participantLayouts.remove(channel)
    }

    // Release local and/or remote renderers if they've been added.
    internal fun releaseRenderers(releaseRemoteRenderer: Boolean, channel: String = "") {
        if (participantLayouts[SENDER] != null) {
            logCs("CallFragment releasing local renderer")
            localRenderer.release()
        }

        // Remote renderers are released only when no channel is given, and then all of them are.
        // Their entries stay in participantLayouts.
        if (releaseRemoteRenderer && channel.isEmpty()) {
            logCs("CallFragment releasing renderer $channel")

            participantLayouts.values.forEach {
                participantLayout ->
                participantLayout.release()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        waitingView?.stopDots()
    }

    // Stage of the multiparty countdown.
    enum class MultipartyCountdown {
        HIDDEN,
        SHOWN,
        TICKING
    }

    // Used to inform about recording process status.
    enum class Recording {
        DISABLED,
        ENABLED,
        IN_PROGRESS,
        ACTIVE,
        OVER_QUOTA
    }

    companion object {
        private var areChannelsSplit = false
        internal var isRecording = false
        /**
         * These maps are shared by every CallFragment instance. They are keyed by channel, with
         * SENDER as our own entry.
         */
        private var participantLayouts: MutableMap<String, CallLayout> = HashMap()
        private var stripeLayouts: MutableMap<String, CallLayout> = HashMap()
        internal var receiverPeerConnectionChannel: String = SENDER

        // Condition: 3+ participants
        val isMultiparty: Boolean
            get() = participantLayouts.size > 2

        // Condition: 3+ participants or split channels
        val isMultipartyOrRecording: Boolean
            get() = participantLayouts.size > 2 || areChannelsSplit

        fun getReceiverPeerConnectionChannel(channel: String = SENDER): String {
            // In a plain two-person call every stream maps to SENDER, whatever channel is passed.
            return if (!isMultipartyOrRecording) SENDER else channel
        }
    }

}
