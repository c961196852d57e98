/*
 * Shows one call video stream in a WebRTC renderer and switches between the live renderer, a
 * placeholder image and progress dots. The hasConnection, hasVideo and containsLocalStream setters
 * feed checkRendererVisibility, which recomputes visibility on the UI thread. Renderer events set
 * hasVideo, size the renderer to each frame and end the dots once frames arrive. initialize must
 * run first, because it sets the activity that every visibility update uses. setIsOnStripe and
 * setIsMaximized change the sizing of the layout or its placeholder and which elements may show.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.galrinex.sdk.R
import com.galrinex.sdk.api.peerConnection.PeerConnectionClient
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.callStripeSize
import com.galrinex.sdk.extensions.isRotationOK
import com.galrinex.sdk.extensions.isVisible
import org.webrtc.EglBase
import org.webrtc.RendererCommon

class StaticLayout(context: Context, attrs: AttributeSet?=null): CallLayout(context, attrs) {
    lateinit var activity: CallActivity

    override var hasConnection: Boolean = true
        set(value) {
            // The black-white toggle runs on every assignment, even an unchanged one or while the
            // connection is closing; only the visibility update is guarded.
            renderer.glDrawer?.toggleBlackWhite(value)
            // Repeated values are dropped, and so is any change while
            // PeerConnectionClient.isClosing is set, so the field keeps its last value while the
            // connection closes; the two setters below follow the same rule.
            if (field != value && !PeerConnectionClient.isClosing) {
                field = value
                checkRendererVisibility()
            }
        }
    override var hasVideo = false
        set(value) {
            if (field != value && !PeerConnectionClient.isClosing) {
                field = value
                checkRendererVisibility()
            }
        }
    override var containsLocalStream = false
        set(value) {
            if (field != value && !PeerConnectionClient.isClosing) {
                field = value
                checkRendererVisibility()
            }
        }

    /**
     * Looks the renderer up on each access; the non-null assertion throws if this layout has no
     * view with that id.
     */
    override val renderer get() = findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer)!!

    private var isMaximized = false
    var isOnStripe = false

    /**
     * Stores the activity for later UI-thread posting and attaches staticRenderingEvents to the
     * renderer; hasLocalVideo is not used here.
     */
    override fun initialize(activity: CallActivity, sharedContext: EglBase.Context?, hasLocalVideo: Boolean) {
        this.activity = activity
        findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer)
                .initialize(activity, sharedContext, staticRenderingEvents, false)
    }

    override fun toggleMutedIconVisibility(show: Boolean) {
        // The muted icon can appear only in stripe mode; elsewhere it stays hidden whatever show
        // is.
        findViewById<ImageView>(R.id.static_video_muted_icon).beVisibleIf(isOnStripe && show)
    }

    override fun release() {
        findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer).release()
        // Going through the setter lets a change from true to false re-run the visibility check,
        // unless the connection is closing.
        hasVideo = false
    }

    private fun checkRendererVisibility() {
        // onFrameResolutionChanged sets hasVideo outside runOnUiThread, so the view changes here
        // are posted to the UI thread.
        activity.runOnUiThread {
            // For example, hasVideo true with hasConnection and containsLocalStream both false
            // hides the renderer.
            findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer)
                    .beVisibleIf(hasVideo && (hasConnection || containsLocalStream))
            // && binds tighter than ||, so the last clause means maximized and an established call
            // together; onFirstFrameRendered is what sets the renderer alpha to 1.
            findViewById<ImageView>(R.id.static_video_placeholder).beVisibleIf(
                    findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer).alpha == 1f || isOnStripe ||
                    isMaximized && activity.isCallEstablished)
        }
    }

    fun setIsMaximized() {
        isMaximized = true
        findViewById<ImageView>(R.id.static_video_placeholder).layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<ImageView>(R.id.static_video_placeholder).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setIsOnStripe() {
        // Stripe mode starts as a square of callStripeSize; onFrameResolutionChanged may later
        // narrow the width for portrait frames.
        val stripeSize = context.callStripeSize
        findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer).setIsOnStripe()
        isOnStripe = true
        layoutParams.width = stripeSize
        layoutParams.height = stripeSize
    }

    fun stopProgressDots() {
        findViewById<ProgressDots>(R.id.static_video_progress_dots).stopProgress()
        findViewById<FrameLayout>(R.id.static_video_progress_dots_holder).beGone()
        findViewById<ImageView>(R.id.static_video_placeholder).beVisible()
        // 255 is the largest Drawable alpha, so the background becomes fully opaque.
        findViewById<StaticLayout>(R.id.static_video_percent_layout).background.alpha = 255
    }

    private val staticRenderingEvents = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            // Runs on the UI thread because it touches views and the call fragment; setting
            // hasVideo here also re-runs the visibility check.
            activity.runOnUiThread {
                hasVideo = true
                findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer).alpha = 1f
                stopProgressDots()
                activity.callFragment.checkKeepScreenOnState()
            }
        }

        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
            // Set before the UI post, so the renderer becomes eligible to show as soon as any
            // frame size is known.
            hasVideo = true
            // Width and height are swapped when the frame rotation requires it
            val width = if (isRotationOK(rotation)) videoWidth else videoHeight
            val height = if (isRotationOK(rotation)) videoHeight else videoWidth
            activity.runOnUiThread {
                // The placeholder is swapped for the renderer only while the placeholder is
                // showing.
                if (findViewById<ImageView>(R.id.static_video_placeholder).isVisible) {
                    findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer).beVisible()
                    findViewById<ImageView>(R.id.static_video_placeholder).beInvisible()
                }
                findViewById<FitRatioVideoRenderer>(R.id.static_video_surface_renderer).setupFrameResolution(width, height)
            }
            // Landscape frames keep the square; other frames get height stripeSize and a width
            // scaled by the aspect ratio, so stripeSize 200 with a 480x640 frame gives
            // 200*0.75=150, and a square frame stays 200 wide.
            if (isOnStripe) {
                val stripeSize = context.callStripeSize
                if (width > height) {
                    layoutParams.height = stripeSize
                    layoutParams.width = stripeSize
                } else {
                    layoutParams.height = stripeSize
                    layoutParams.width = (layoutParams.height * (width.toFloat() / height)).toInt()
                }
            }
        }
    }
}
