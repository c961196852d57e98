package com.galrinex.sdk.fragments

import android.graphics.drawable.ColorDrawable
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.fadeInIf
import com.galrinex.sdk.extensions.formatTime
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.ProgressDots
import com.galrinex.sdk.ui.StaticLayout
import com.galrinex.sdk.ui.WaitingView

class CallFragment : Fragment() {

    internal lateinit var activity: CallActivity

    private lateinit var dragLayout: DragLayout
    private var isRoomLocked: Boolean = false
    private var maximizedLayout: StaticLayout? = null

    private var waitingView: WaitingView? = null

    private var participantColors: HashMap<String, Int> = HashMap()
    private var callCode: String = ""

    private var maximizedChannel: String = ""
    private var screenSharingChannels: ArrayList<String> = ArrayList()
    private var muteStates: HashMap<String, Boolean> = HashMap()
    private var disconnectedIds: HashSet<String> = HashSet()

    enum class MultipartyCountdown {
        HIDDEN, SHOWN, TICKING
    }

    // Keeps the screen on while any video is shown, in video calls and while a shuffle call is waiting
    fun checkKeepScreenOnState() {
        val callHasVideo = participantLayouts.isNotEmpty() && participantLayouts.values.any { it.hasVideo }
        val callHasStripeVideo = stripeLayouts.isNotEmpty() && stripeLayouts.values.any { it.hasVideo }
        val callActive = callHasVideo || callHasStripeVideo

        view?.findViewById<FrameLayout>(R.id.call_frame)?.let {
            it.keepScreenOn = if (callActive || activity.peerController.videoCallEnabled) {
                true
            } else {
                // `waitingView` is dereferenced only in shuffle calls without video, so it must
                // exist then.
                activity.isShuffleCall && waitingView!!.isVisible
            }
        }

    }

    internal fun callConnected() {
        // Skips all view work once the activity is destroyed.
        if (activity.isDestroyed) {
            return
        }

        checkKeepScreenOnState()
        updateVideoView()
        // Shows the duration as zero when the call connects.
        updateDuration(0)

        checkCallDurationVisibility()

        hideAd()

        if(activity.isDirectCode && isRoomLocked) {
            moveRoomLockLeft()
        }

        view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper)
                .beVisibleIf(activity.isUserPro && !activity.isShuffleCall)

        view!!.findViewById<RelativeLayout>(R.id.controlbar_left_holder)
                .beVisibleIf(!activity.isShuffleCall && activity.isOurApp)

        if(activity.isShuffleCall)
            view!!.findViewById<ImageView>(R.id.controlbar_call_report).alpha = 1f

        updateCodeText()
        setupInterstitialAd()
        waitingView?.beGone()
        view!!.findViewById<ImageView>(R.id.button_chat).alpha = 1f

        (maximizedLayout!!.findViewById<View>(R.id.static_video_placeholder)).beVisible()

        // The stripe appears only when the transparent chat is hidden and at least one stripe
        // layout exists.
        if(!isTransparentChatVisible() && !stripeLayouts.isEmpty()) {
            view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).beVisible()
        }
    }

    internal fun callJoined(partyColor: Int, callCode: String, directCode: String) {
        // Stored before `updateCodeText`, which reads `callCode`.
        this.callCode = callCode

        updateCodeText()

        assignUserColor(SENDER, partyColor)

        waitingView?.beGone()

        if(directCode.isNotEmpty()) {
            setupCalleeBranding(directCode)
        }
    }

    internal fun updateDuration(seconds: Int) {
        val durationText = seconds.formatTime()
        val durationTextView =  view?.findViewById<TextView>(R.id.controlbar_call_duration)

        if (durationTextView != null) {
            durationTextView.text = durationText
        }

        // A countdown in the SHOWN state is started on the next duration tick.
        if(multipartyCountdownStatus == MultipartyCountdown.SHOWN) {
            startMultipartyCountdown()
        }
    }

    private var multipartyCountdownStatus: MultipartyCountdown? = null

    private var isOurConnectionOK: Boolean = false

    private fun updateCodeText() {
        view!!.findViewById<TextView>(R.id.controlbar_code).text = String.format(getString(R.string.grv_call_code_placeholder), callCode)
    }

    private fun moveRoomLockLeft() {
        view!!.findViewById<ImageView>(R.id.controlbar_lock).beInvisible()
        // The lock is hidden during a 1 ms move to x = 0 and shown again at the end, so the jump
        // isn't seen.
        view!!.findViewById<ImageView>(R.id.controlbar_lock).animate()
                .setDuration(1)
                .x(0f)
                .withEndAction {
                    view!!.findViewById<ImageView>(R.id.controlbar_lock).beVisible()
                }
    }

    private fun handleMirrors() {
        for((channel, callLayout) in participantLayouts) {
            // Only the local sender stream is mirrored, and only with the front camera. Remote
            // channels are never mirrored.
            callLayout.getRenderer().setMirror(channel == SENDER && activity.peerController.isFrontCamera())
        }

        if(isMultiparty()) {
            dragLayout.getRenderer().setMirror(activity.peerController.isFrontCamera())
        }
    }

    private val isSenderMaximized: Boolean
        get() = maximizedChannel == SENDER

    private fun addLayoutToStripe(channel: String): CallLayout {
        logCs("CallFragment adding layout to stripe, channel $channel")

        // Inflated without attaching, then added to the stripe explicitly on the next lines.
        val participantStaticLayout = activity.layoutInflater.inflate(R.layout.grv_static_renderer_layout, view!!.findViewById<LinearLayout>(R.id.call_multiparty_stripe), false) as StaticLayout
        participantStaticLayout.setIsOnStripe()

        val scrollView = view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
        scrollView.findViewById<LinearLayout>(R.id.call_multiparty_stripe).addView(participantStaticLayout)
        scrollView.findViewById<LinearLayout>(R.id.call_multiparty_stripe).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Once the new layout is placed, scroll the stripe to it
                scrollView.findViewById<LinearLayout>(R.id.call_multiparty_stripe).viewTreeObserver.removeOnGlobalLayoutListener(this)
                scrollView.smoothScrollTo(participantStaticLayout.left, 0)
            }
        })

        logCs("CallFragment filling participantLayout $channel with $participantStaticLayout")
        participantLayouts[channel] = participantStaticLayout
        stripeLayouts[channel] = participantStaticLayout

        participantStaticLayout.initialize(activity, activity.rootEglBase!!.eglBaseContext, false)
        participantStaticLayout.setOnClickListener {
            maximizeStaticLayout(channel)
        }
        participantStaticLayout.toggleMutedIconVisibility(isMultiparty() && muteStates[channel] == true)

        // For a connected peer, `participantColors` must already hold an entry for the channel, or
        // the `!!` throws.
        val avatarColor = if(participantStaticLayout.findViewById<StaticLayout>(R.id.static_video_percent_layout).hasConnection) {
            participantColors[channel]!!
        } else {
            getDarkAvatarColor()
        }
        participantStaticLayout.findViewById<StaticLayout>(R.id.static_video_percent_layout).background = ColorDrawable(avatarColor)
        participantStaticLayout.findViewById<StaticLayout>(R.id.static_video_percent_layout).background.alpha = 0
        participantStaticLayout.findViewById<ProgressDots>(R.id.static_video_progress_dots).startProgress()

        return participantStaticLayout
    }

    private fun maximizeStaticLayout(channel: String) {
        logCs("CallFragment maximize static layout $channel")
        // Re-selecting the maximized channel is a no-op, so its renderer isn't released and
        // rebound.
        if(channel == maximizedChannel) {
            return
        }

        // Switches only when the current maximized channel is the sender or a stripe entry. The
        // order matters: the old renderer is released before the new channel's stream is bound to
        // it.
        if((maximizedChannel == SENDER || stripeLayouts.containsKey(maximizedChannel))) {
            if(isOurConnectionOK) {
                // The reconnection warning reflects the newly maximized peer, and only while our
                // own connection is fine.
                val maximizedDisconnected = disconnectedIds.contains(channel)
                view!!.findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeInIf(maximizedDisconnected)
            }

            // The sender goes back to the drag layout first, so whichever channel leaves the
            // maximized view still has a layout mapped.
            participantLayouts[SENDER] = dragLayout
            val oldMaximizedChannel = maximizedChannel
            releaseMaximizedRenderer()

            activity.peerController.updateStreamRenderer(channel, getMaximizedRenderer(), true)

            maximizedChannel = channel
            participantLayouts[maximizedChannel] = maximizedLayout!!
            // The channel must already be on the stripe, because its video and connection state
            // are copied from that entry and the `!!` throws otherwise.
            maximizedLayout!!.setHasVideo(stripeLayouts[channel]!!.hasVideo)
            maximizedLayout!!.setHasConnection(stripeLayouts[channel]!!.hasConnection)
            maximizedLayout!!.setContainsLocalStream(false)

            updateMaximizedRendererColor()

            // Restores the previous maximized channel to its own layout. An empty name means
            // nothing was maximized yet.
            if(oldMaximizedChannel.isNotEmpty()) {
                participantLayouts[oldMaximizedChannel] = if (oldMaximizedChannel == SENDER) {
                    dragLayout
                } else {
                    stripeLayouts[oldMaximizedChannel]!!
                }
            }

            handleMirrors()

            stripeLayouts.entries.forEach {
                (it.value.findViewById<View>(R.id.static_video_maximized_marker)).beVisibleIf(it.key == channel)
            }

            markMaximizedDraglayout(false)

            // Screen-sharing channels are forced to fit in the maximized renderer.
            getMaximizedRenderer().toggleForceFit(channel in screenSharingChannels)
        }
    }

    private fun releaseMaximizedRenderer() {
        logCs("CallFragment releasing maximized renderer")
        activity.peerController.releasePeerConnectionRenderer(Companion.getReceiverPeerConnectionChannel(maximizedChannel), getMaximizedRenderer())
    }

    private fun updateMaximizedRendererColor() {
        logCs("CallFragment update maximized renderer color. Channel $maximizedChannel, layout $maximizedLayout")
        // Dark color when video covers the tile, when the peer is disconnected, or when our own
        // link is down. The participant's color shows only for a connected peer without video.
        val colorMaximizedStaticLayout = if (maximizedLayout!!.hasVideo || !maximizedLayout!!.hasConnection || !isOurConnectionOK) {
            getDarkAvatarColor()
        } else {
            participantColors[maximizedChannel]!!
        }
        maximizedLayout!!.findViewById<StaticLayout>(R.id.static_video_percent_layout).background = ColorDrawable(colorMaximizedStaticLayout)
    }

    companion object {
        /**
         * Companion storage, so these maps are shared by every CallFragment instance and outlive
         * any single fragment's views.
         */
        private var participantLayouts: MutableMap<String, CallLayout> = HashMap()
        private var stripeLayouts: MutableMap<String, CallLayout> = HashMap()
    }

}
