package com.galrinex.sdk.fragments

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.graphics.ColorUtils
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.beGoneIf
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.model.ChatAvatar
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.StaticLayout
import com.galrinex.sdk.ui.WaitingView

class CallFragment : Fragment() {

    companion object {
        /**
         * Held in the companion object, so these maps and the flag are shared by every
         * CallFragment instance and outlive any single one.
         */
        private val participantLayouts = mutableMapOf<String, CallLayout>()
        private val stripeLayouts = mutableMapOf<String, CallLayout>()
        private var areChannelsSplit = false
    }

    private val AVATAR_GRAB_DELAY = 200L

    private lateinit var dragLayout: DragLayout
    private lateinit var activity: CallActivity
    private lateinit var maximizedChannel: String
    private lateinit var participantChannels: ArrayList<String>
    private lateinit var screenSharingChannels: ArrayList<String>
    private lateinit var muteStates: HashMap<String, Boolean>

    private lateinit var participantAvatars: HashMap<String, ChatAvatar>
    private lateinit var participantColors: HashMap<String, Int>

    private var maximizedLayout: StaticLayout? = null
    private var isOurConnectionOK = false
    private var isChatDisabled = false
    private var waitingView: WaitingView? = null

    private fun grabAvatar(channel: String) {
        logCs("CallFragment grab avatar of channel $channel")
        // Skips the snapshot when chat is off or this channel already has an image avatar, so a
        // grabbed image is never replaced.
        if (isChatDisabled || (participantAvatars.containsKey(channel) && participantAvatars[channel]!!.isImage))
            return

        Handler().postDelayed({
            // The activity may be destroyed or the channel's layout removed during the delay, so
            // both are checked again before touching the renderer.
            if (activity.isDestroyed || !participantLayouts.containsKey(channel)) return@postDelayed
            takeRendererSnapshot(channel)
        }, AVATAR_GRAB_DELAY)
    }

    private fun takeRendererSnapshot(channel: String) {
        logCs("CallFragment take renderer snapshot of channel $channel")

        val layout = participantLayouts[channel]!!
        val renderer = layout.renderer

        // Only a layout that has video can yield a frame to snapshot.
        if (layout.hasVideo) {
            renderer.addFrameListener(RendererSnapshotListener(this, renderer, channel), 1f)
        }
    }

    fun getRoundedAvatar(bitmap: Bitmap): Drawable {
        val min = Math.min(bitmap.width, bitmap.height)
        // Center-crops to a square, e.g. 640x480 gives min 480 and offsets (80, 0).
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - min) / 2, (bitmap.height - min) / 2, min, min, null, false)
        val size = resources.getDimension(R.dimen.grv_chat_avatar_size).toInt()
        val scaled = Bitmap.createScaledBitmap(square, size, size, false)
        val drawable = RoundedBitmapDrawableFactory.create(resources, scaled)
        drawable.isCircular = true
        return drawable
    }

    internal fun assignUserColor(channel: String, partyColor: Int) {
        logCs("CallFragment assign user color channel $channel, partyColor $partyColor")

        // The first color assigned to a channel is kept; later calls with another party order do
        // not change it.
        if (!participantColors.containsKey(channel)) {
            // Generating colors using HSL system with constant saturation and lightness, and hue
            // being evenly distributed with some uneven addition at the end (* 65 % 360)
            val hsl = floatArrayOf(((partyColor - 1) * 65 % 360).toFloat(), .5f, .5f)
            val color = ColorUtils.HSLToColor(hsl)
            // Alpha .72 * 255 truncates to 183. Hue examples: party 1 gives 0, party 2 gives 65,
            // party 7 gives 390 % 360 = 30.
            participantColors[channel] = ColorUtils.setAlphaComponent(color, (.72f * 255).toInt())
        }
    }

    internal fun updatePreviews() {
        logCs("CallFragment updatePreviews")

        for (channel in participantChannels) {
            activity.peerController.updateStreamRenderer(channel, getRendererForChannel(channel), isMultiparty())
        }

        for ((channel, muted) in muteStates) {
            participantLayouts[channel]?.toggleMutedIconVisibility(isMultiparty() && muted)
            stripeLayouts[channel]?.toggleMutedIconVisibility(isMultiparty() && muted)
        }

        checkDragLayoutMuteState()

        streamsChanged()

        if (waitingView != null) {
            // The waiting view hides once the call is established or the maximized layout shows
            // video.
            waitingView!!.beGoneIf(activity.isCallEstablished || maximizedLayout!!.hasVideo)
        }

        // Swap scale type and force fit between the drag and maximized renderers
        val dragForceFit = getDragRenderer().forceFit
        // All three values are read before any update, so each renderer receives the other's
        // previous orientation and force-fit state.
        val maximizedForceFit = getMaximizedRenderer().forceFit
        val dragOrientation = getDragRenderer().streamOrientation

        getDragRenderer().updateScaleType(getMaximizedRenderer().streamOrientation)
        getMaximizedRenderer().updateScaleType(dragOrientation)
        getMaximizedRenderer().toggleForceFit(dragForceFit)
        getDragRenderer().toggleForceFit(maximizedForceFit)
    }

    private fun checkDragLayoutMuteState() {
        var putToPrimary = false
        for ((channel, layout) in participantLayouts) {
            // In multiparty, a muted sender always shows the icon on the drag layout. Otherwise it
            // mirrors the mute state of the channel shown there, or is cleared.
            if (isMultiparty() && muteStates[SENDER] == true) {
                putToPrimary = true
                dragLayout.toggleMutedIconVisibility(true)
            }
            if (layout == dragLayout && !putToPrimary) {
                putToPrimary = true
                dragLayout.toggleMutedIconVisibility(muteStates[channel] == true)
            }
        }
        if (!putToPrimary) {
            dragLayout.toggleMutedIconVisibility(false)
        }
    }

    private fun toggleSelfie(newMaximizedChannel: String) {
        // In multiparty there is no swap while the sender is maximized, nor when the current
        // maximized channel has no stripe layout to return to.
        if (isSenderMaximized() && isMultiparty()) {
            return
        }
        if (isMultiparty() && stripeLayouts[maximizedChannel] == null) {
            return
        }
        logCs("Toggle selfie to $newMaximizedChannel from $maximizedChannel")
        releaseMaximizedRenderer()

        // These flags are read before the map entries are reassigned below, because the
        // reassignment changes which layout each channel points to.
        val hasVideo = participantLayouts[newMaximizedChannel]!!.hasVideo
        val maximizedHasVideo = maximizedLayout!!.hasVideo
        val hasGC = participantLayouts[newMaximizedChannel]!!.hasConnection
        val maximizedHasGC = maximizedLayout!!.hasConnection

        if (!isMultiparty()) {
            // In a one-to-one call the previously maximized channel moves into the drag layout. In
            // multiparty it goes back to its stripe layout.
            participantLayouts[maximizedChannel] = dragLayout
            participantLayouts[maximizedChannel]!!.hasVideo = maximizedHasVideo
            participantLayouts[maximizedChannel]!!.hasConnection = maximizedHasGC
        } else if (maximizedChannel.length > 0) {
            participantLayouts[maximizedChannel] = stripeLayouts[maximizedChannel]!!
            markMaximizedDraglayout(true)
        }

        if (isMultiparty() && isOurConnectionOK) {
            val ourReconnectionWarning = view!!.findViewById(R.id.call_reconnection_warning_holder) as RelativeLayout
            ourReconnectionWarning.fadeOut()
        }

        // maximizedChannel must be updated before updatePreviews, which routes renderers by
        // channel.
        maximizedChannel = newMaximizedChannel
        participantLayouts[newMaximizedChannel] = maximizedLayout!!
        participantLayouts[newMaximizedChannel]!!.hasVideo = hasVideo
        participantLayouts[newMaximizedChannel]!!.hasConnection = hasGC

        for ((channel, layout) in participantLayouts) {
            // Only the SENDER entry is marked as holding the local stream.
            layout.containsLocalStream = channel == SENDER
        }

        if (!isMultiparty()) {
            if (isSenderMaximized()) {
                setDarkMaximizedBackground()
            } else if (activity.isCallEstablished) {
                if (maximizedLayout!!.hasVideo) {
                    setDarkMaximizedBackground()
                } else {
                    val color = if (maximizedLayout!!.hasConnection) participantColors[newMaximizedChannel]!! else getDarkAvatarColor()
                    val maximizedLayoutBackground = maximizedLayout!!.findViewById(R.id.static_video_percent_layout) as StaticLayout
                    maximizedLayoutBackground.background = ColorDrawable(color)
                }
            }
        }

        updatePreviews()

        // Force fit applies only when a non-sender screen-sharing channel is maximized.
        getMaximizedRenderer().toggleForceFit(if (isSenderMaximized()) false else screenSharingChannels.contains(maximizedChannel))
        getMaximizedRenderer().setFill()

        for ((channel, layout) in stripeLayouts) {
            (layout.findViewById(R.id.static_video_maximized_marker) as ImageView).beGone()
        }
    }

    private fun setDarkMaximizedBackground() {
        val maximizedLayoutBackground = maximizedLayout!!.findViewById(R.id.static_video_percent_layout) as StaticLayout
        maximizedLayoutBackground.background = ColorDrawable(getDarkAvatarColor())
    }

    private fun getDarkAvatarColor(): Int {
        return resources.getColor(R.color.grv_transparent_black)
    }

    private fun markMaximizedDraglayout(mark: Boolean) {
        val dragBackground = dragLayout.findViewById(R.id.video_surface_renderer_frame) as FrameLayout
        // 255 makes the drag frame background opaque and 0 makes it invisible.
        dragBackground.background.alpha = if (mark) 255 else 0
    }

    private fun streamsChanged() {
        if (activity.isDestroyed) return

        checkKeepScreenOnState()
        dragLayout.setupElements()
        (dragLayout.findViewById(R.id.video_progress_dots_holder) as FrameLayout).beVisibleIf(!activity.isCallEstablished && !dragLayout.hasVideo && isSenderMaximized())
        handleMirrors()
    }

    internal fun updateMuteState(message: WebSocketMessage) {
        // In a one-to-one call the message channel is ignored and the mute applies to the other
        // party.
        val channel: String = if (isMultiparty()) message.channel!! else getNonSenderChannel()
        val muted = message.muted!!

        muteStates[channel] = muted
        participantLayouts[channel]?.toggleMutedIconVisibility(isMultiparty() && muted)
        stripeLayouts[channel]?.toggleMutedIconVisibility(isMultiparty() && muted)
        checkDragLayoutMuteState()
    }

    internal fun connectedToRoom(params: SignalingParameters) {
        if (waitingView != null)
            waitingView!!.connectedToRoom()
        val channel = params.channel
        logCs("CallFragment connectedToRoom $channel, participants count before ${participantChannels.size}")
        // An empty channel is ignored.
        if (channel.isNotEmpty()) {
            // When a third participant joins while the sender is maximized, the view first swaps
            // to the other party.
            if (participantChannels.size == 2 && isSenderMaximized()) {
                toggleSelfie(getNonSenderChannel())
            }
            participantChannels.add(channel)
            assignUserColor(channel, params.partyOrder)
            // Before the call is established, a joiner takes over the placeholder layout. After
            // that, it gets a stripe layout.
            if (activity.isCallEstablished) {
                addLayoutToStripe(channel)
                areChannelsSplit = true
            } else {
                fillReceiverChannel(channel)
            }
            if (!activity.isCallEstablished && maximizedChannel.isEmpty()) {
                maximizedChannel = channel
                updateMaximizedRendererColor()
            }
        }
    }

    private fun fillReceiverChannel(channel: String) {
        // reversed() iterates over a copy of the keys, so removing the "" entry inside the loop is
        // allowed. A map holds at most one "" key, so at most one layout is moved.
        for (key in participantLayouts.keys.reversed()) {
            if (key.isEmpty()) {
                logCs("CallFragment filling receiver participant channel $channel")
                val layout = participantLayouts.remove("")
                participantLayouts[channel] = layout!!
            }
        }
    }

}
