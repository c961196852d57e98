package com.galrinex.sdk.fragments

import android.content.res.Configuration
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.beGoneIf
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.navigationBarBottom
import com.galrinex.sdk.extensions.navigationBarHeight
import com.galrinex.sdk.extensions.navigationBarRight
import com.galrinex.sdk.extensions.navigationBarSize
import com.galrinex.sdk.extensions.landscape
import com.galrinex.sdk.extensions.portrait
import com.galrinex.sdk.extensions.orientationInt
import com.galrinex.sdk.extensions.px
import com.galrinex.sdk.extensions.smallMargin
import com.galrinex.sdk.extensions.smallScreen
import com.galrinex.sdk.extensions.smallerScreens
import com.galrinex.sdk.extensions.statusBarHeight
import com.galrinex.sdk.extensions.swWidth
import com.galrinex.sdk.extensions.usableScreenSize
import com.galrinex.sdk.extensions.activityMargin
import com.galrinex.sdk.model.ChatMessage
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.CallRecordingIndicator
import com.galrinex.sdk.ui.ChatView
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.StaticLayout
import org.webrtc.RendererCommon

class CallFragment: Fragment() {

    companion object {

        /**
         * These companion values are shared by every CallFragment instance.
         */
        var isRecording = false

        // channel to view
        val participantLayouts: MutableMap<String, CallLayout> = HashMap()
    }

    private lateinit var dragLayout: DragLayout

    private lateinit var activity: CallActivity

    private lateinit var chatView: ChatView

    private var calleeBackgroundUrl: String? = null

    private var chatMessages = ArrayList<ChatMessage>()

    private var maximizedLayout: StaticLayout? = null

    private var fullscreen = false

    private var topAdView: AdView? = null

    private var interstitialAd: InterstitialAd? = null

    private var isFragmentVisible = false

    private var isAdLoading = false

    private fun setupAd() {
        val appId = if (CallActivity.isGalrinexApp())
            "YOUR_GALRINEX_ADMOB_APP_ID"
        else if (CallActivity.isShuffleApp()) {
            "YOUR_SHUFFLE_ADMOB_APP_ID"
        } else
            ""
        // Ads are initialized only for the two apps matched above, and always before createAd.
        if (appId.isNotEmpty()) {
            MobileAds.initialize(context, appId)
            createAd()
        }
    }

    private fun adLoaded() {
        // If there is no ad view, the height is 0, and the control bar is moved to the ad's bottom
        // edge.
        CallActivity.topAdHeight = topAdView?.height ?: 0
        dragLayout.recalculatePosition()
        view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate()
                .y(CallActivity.topAdHeight.toFloat())
    }

    internal fun hideAd(animate: Boolean = true) {
        // This only acts while the ad is visible, so repeated calls do nothing after the first.
        if (topAdView?.isVisible() == true) {
            topAdView?.pause()

            if (animate) {
                topAdView?.fadeOut()
            } else {
                topAdView?.beInvisible()
            }

            // Zeroing the height lets dragLayout and the control bar reclaim the space at the top.
            CallActivity.topAdHeight = 0
            dragLayout.recalculatePosition()
            view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate().y(0F)
        }
    }

    private fun setupInterstitialAd() {
        if (!activity.isOurApp()) return

        // Setup interstitial ad.
        if (!activity.isUserPro()) {
            // An ad that is already loaded or still loading is kept as it is rather than replaced
            // by a new request.
            if (interstitialAd?.isLoaded == true || interstitialAd?.isLoading == true)
                return

            // Show interstitial ad randomly (10% chance to show)
            val chance: Int
            val now = System.currentTimeMillis()
            // now % 10 is 0 for one value in ten, so an interstitial loads on roughly 10% of
            // calls; for example, 1234567890 gives 0 and loads, and 1234567891 gives 1 and
            // returns.
            chance = (now % 10).toInt()
            if (chance != 0) return

            interstitialAd = InterstitialAd(context)
            interstitialAd!!.adUnitId = if (CallActivity.isGalrinexApp())
                getString(R.string.grv_interstitial_ad_unit_id)
            else
                getString(R.string.grv_interstitial_ad_unit_id_shuffle)

            interstitialAd!!.adListener = object: AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    activity.interstitialAdClosed()
                }
            }

            val adRequest = AdRequest.Builder()
                    .build()
            interstitialAd!!.loadAd(adRequest)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleOrientation(false)
    }

    private fun handleOrientation(firstInit: Boolean) {
        "CallFragment orientation set to ${if (context!!.portrait) "portrait" else "landscape"}".logCs()

        // The sidebar branch runs only on screens at least 600 wide whose layout includes
        // chat_sidebar.
        if (context!!.swWidth >= 600 && view!!.findViewById<View>(R.id.chat_sidebar) != null) {
            val chatSidebar = view!!.findViewById<View>(R.id.chat_sidebar)
            val button = chatSidebar.findViewById<Button>(R.id.chat_screen_send_btn)
            button.setTextColor(resources.getColor(R.color.grv_galrinex_green))

            var chatWasOpened = false
            // The old chat view's state is read before chatView is reassigned, because afterwards
            // the field points at the view for the new orientation.
            if (!firstInit && isFragmentVisible)
                chatWasOpened = chatView.isVisible()

            this.chatView = if (context!!.landscape)
                view!!.findViewById<ChatView>(R.id.chat_sidebar)
            else
                view!!.findViewById<ChatView>(R.id.chat_transparent)

            // Both chat views are hidden and chat is left, then chat is reopened in the new
            // orientation's view only if it had been open.
            if (isFragmentVisible) {
                view!!.findViewById<ChatView>(R.id.chat_sidebar).setTransparent(false)
                view!!.findViewById<View>(R.id.chat_sidebar)?.beGone()
                returnFromChat()
                view!!.findViewById<View>(R.id.chat_transparent).beGone()

                // With the sidebar hidden, the maximized layout takes the full usable screen width
                // again.
                maximizedLayout!!.layoutParams.width = context!!.usableScreenSize.x
                if (chatWasOpened) {
                    fullscreenToggled(false)
                    goToChat()
                }
                // Corner items are rechecked only on real orientation changes, not on the first
                // setup.
                if (!firstInit) recheckCornerItems()
            }
        } else {
            this.chatView = view!!.findViewById<ChatView>(R.id.chat_transparent)
        }
        this.chatView.callFragment = this
        this.chatView.addChatMessages(chatMessages)

        if (context!!.landscape) {
            if (context!!.smallScreen) {
                hideAd(false)
            }
        }

        if (view!!.findViewById<ImageView>(R.id.shuffle_hints_bottom_arrow) != null) {
            if (context!!.smallerScreens) {
                (view!!.findViewById<ImageView>(R.id.shuffle_hints_bottom_arrow).layoutParams as RelativeLayout.LayoutParams).topMargin = if (context!!.portrait) context!!.px(100) else context!!.px(48)
            }
        }

        setupPaddings()
        recheckScaleTypes()

        if (!firstInit && isFragmentVisible) {
            dragLayout.setFullscreen(fullscreen)
            refreshDragLayoutPosition()
        }

        checkCallDurationVisibility()

        // Position the indicator once it has been laid out, then stop listening
        view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                moveRecordingOrReportIndicatorX()

                val indicator = view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator)
                // The view may have changed by the time layout runs, so the null checks guard the
                // removal.
                if (indicator != null) {
                    val viewTreeObserver = indicator.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })

        if (isFragmentVisible) refreshAppParticipants()
        // The loading flag is cleared so the createAd call below starts from a reset state after
        // every orientation change.
        isAdLoading = false
        createAd()

        setupCalleeBackground(calleeBackgroundUrl)
    }

    private fun recheckScaleTypes() {
        participantLayouts.values.forEach { layout ->
            val renderer = layout.renderer
            renderer.setDeviceOrientation(renderer.context.orientationInt)
            renderer.recheckScaleType()
        }
        // In multiparty calls, the maximized renderer also gets the new orientation and scale
        // type.
        if (isMultiparty) {
            val maximizedRenderer = getMaximizedRenderer()
            maximizedRenderer.setDeviceOrientation(maximizedRenderer.context.orientationInt)
            maximizedRenderer.recheckScaleType()
        }
    }

    private fun checkCallDurationVisibility() {
        // The duration stays gone until ICE connects; after that, it is hidden only on smaller
        // screens in portrait.
        view!!.findViewById<TextView>(R.id.controlbar_call_duration).beGoneIf(
                if (CallActivity.iceConnected) context!!.smallerScreens && context!!.portrait else true
        )
    }

    private fun setupPaddings() {
        // Right padding equals the navigation bar's width only when the bar sits on the right;
        // otherwise it is 0.
        val navigationBar = if (context!!.navigationBarRight) context!!.navigationBarSize.x else 0

        var button = view!!.findViewById<View>(R.id.call_actions)
        button.setPadding(button.paddingLeft, button.context.statusBarHeight, navigationBar, button.context.navigationBarHeight)

        var topControlBar = view!!.findViewById<View>(R.id.top_controlbar)
        topControlBar.setPadding(topControlBar.paddingLeft, topControlBar.paddingTop, navigationBar, topControlBar.paddingBottom)

        var chatTransparent = view!!.findViewById<View>(R.id.chat_transparent)
        chatTransparent.setPadding(chatTransparent.paddingLeft, chatTransparent.paddingTop, navigationBar, chatTransparent.paddingBottom)

        // The larger activity margin applies in portrait or when the navigation bar is at the
        // bottom; in other cases the small margin is used.
        val bottomMargin: Int = (if (context!!.portrait || context!!.navigationBarBottom) context!!.activityMargin else context!!.smallMargin).toInt()
        var buttonsCallLayout = view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout)
        buttonsCallLayout.setPadding(buttonsCallLayout.paddingLeft, buttonsCallLayout.paddingTop, buttonsCallLayout.paddingRight, bottomMargin)

        // The gradient starts below the status bar.
        var controlbarGradient = view!!.findViewById<ImageView>(R.id.controlbar_gradient)
        (controlbarGradient.layoutParams as FrameLayout.LayoutParams).topMargin = context!!.statusBarHeight
    }

    private fun updateVideoButtons(enable: Boolean) {
        view!!.findViewById<ImageView>(R.id.button_disable_video_call).isEnabled = enable
        view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).isEnabled = enable
        view!!.findViewById<ImageView>(R.id.controlbar_switch_camera).isEnabled = enable
    }

    fun updateVideoView() {
        val dragRenderer = getDragRenderer()
        // The drag renderer is drawn as a media overlay so it stays above the maximized video
        // surface.
        dragRenderer.setZOrderMediaOverlay(true)
        dragRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)

        handleMirrors()

        getMaximizedRenderer().requestLayout()
    }

    fun localCameraToggled(enabled: Boolean) {
        // Disabling hides the whole drag layout; enabling does not make it visible here.
        if (!enabled) dragLayout.beInvisible()
        getDragRenderer().beVisibleIf(enabled)
        // The progress dots show only while the local camera is off.
        dragLayout.findViewById<FrameLayout>(R.id.video_progress_dots_holder).beGoneIf(enabled)
        updateVideoView()
    }

    internal fun toggleDisableVideo() {
        val enable = activity.peerController.videoCallEnabled
        // When video is turned back on in a one-to-one call with the sender maximized,
        // toggleSelfie is called with the non-sender channel.
        if (enable && isSenderMaximized && !isMultiparty) {
            toggleSelfie(nonSenderChannel)
        }
        // While recording, the sender layout is left untouched.
        if (!isRecording) {
            if (enable) releaseSenderLayout() else initSenderLayout()
        }
        if (!enable) {
            grabAvatar(SENDER)
        }
    }
}
