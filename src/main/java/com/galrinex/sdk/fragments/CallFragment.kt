package com.galrinex.sdk.fragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.model.ChatAvatar
import com.galrinex.sdk.model.ChatMessage
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.ChatView
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.ShuffleWaitingView
import com.galrinex.sdk.ui.StaticLayout
import com.galrinex.sdk.ui.WaitingView
import rx.functions.Action1

class CallFragment : Fragment() {

    /**
     * Delays in milliseconds, e.g. 3000L is three seconds.
     */
    private val RECORDING_INDICATOR_FADEOUT_DELAY = 3000L
    private val SHUFFLE_HINTS_HIDE_DELAY = 10000L
    private val AVATAR_GRAB_DELAY = 2000L
    private var isFragmentVisible = false

    private var holder: View? = null
    private lateinit var activity: CallActivity

    private lateinit var dragLayout: DragLayout
    private var maximizedLayout: StaticLayout? = null
    private var waitingView: WaitingView? = null

    internal var chatMessages = arrayListOf<ChatMessage>()
    internal var participantAvatars = hashMapOf<String?, ChatAvatar>()
    internal var participantColors = hashMapOf<String?, Int>()
    private var multipartyCountdownSeconds = 0
    private var multipartyCountdownStatus = MultipartyCountdown.HIDDEN

    internal var callCode = ""
    internal var ownChannel = ""
    /**
     * Starts at 50; the unit is not stated here.
     */
    internal var reconnectionTimeout = 50

    private var recordingButtonState = Recording.ENABLED
    private var recordingIds = arrayOf<String>()
    private lateinit var chatView: ChatView
    private var isChatDisabled = false

    private var maximizedChannel = ""
    private var participantChannels = arrayListOf<String>()
    private var screenSharingChannels = arrayListOf<String>()
    private var muteStates = hashMapOf<String, Boolean>()
    private var disconnectedIds = hashSetOf<String>()
    private var calleeBackgroundUrl = ""

    internal var interstitialAd: InterstitialAd? = null
    private var isAdLoading = false
    private var topAdView: AdView? = null
    private var shouldShowTopAd = false
    internal var isRoomLocked = false
        get() {
            return field
        }
        set(value) {
            field = value
        }

    private var fullscreen = false
    private var waInitialAddedOnStripe = false
    private var isOurConnectionOK = true

    private var sidebarChatWidth = 0

    private var shuffleHintsHandler = Handler()

    private var wasChatBottomMarginSet = false
    private var chatLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * These live on the class, not the instance, so they outlive a single fragment; initVariables
     * resets them on every setup.
     */
    companion object {
        internal var participantLayouts: MutableMap<String, CallLayout> = hashMapOf()
        private var stripeLayouts: MutableMap<String, CallLayout> = hashMapOf()
        private var isRecording = false
        private var areChannelsSplit = false

        var receiverPeerConnectionChannel = SENDER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        holder = inflater.inflate(R.layout.grv_fragment_call, container, false)!!
        activity = getActivity() as CallActivity
        return holder!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPaddings()
        setupWaitingView()
        // Setup runs here only if the fragment was already marked visible before its view existed;
        // otherwise setMenuVisibility starts it later.
        if (isFragmentVisible) {
            initFragment()
        }
    }

    /**
     * The visibility flag also triggers setup here. Before onCreateView has run, holder is null,
     * so setup waits for onViewCreated. When hidden, renderers are released instead.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        logCs("CallFragment set menu visibility $menuVisible")
        isFragmentVisible = menuVisible
        if (holder == null) return
        if (isFragmentVisible) {
            initFragment()
        } else {
            releaseRenderers(true)
        }
    }

    private fun initFragment() {
        // This must come first: initVariables replaces participantLayouts and stripeLayouts with
        // new maps, so entries added earlier would be lost.
        initVariables()
        initButtons()
        initDragLayout()

        val staticLayout = activity.layoutInflater.inflate(R.layout.grv_static_renderer_layout,
                view.findViewById<RelativeLayout>(R.id.call_statics_holder), false) as StaticLayout

        // The placeholder starts hidden but already holds the large avatar drawable, so showing it
        // later needs no image load.
        staticLayout.findViewById<ImageView>(R.id.static_video_placeholder).beGone()
        staticLayout.findViewById<ImageView>(R.id.static_video_placeholder).setImageDrawable(
                staticLayout.resources.getDrawable(R.drawable.grv_avatar_large))
        staticLayout.findViewById<FrameLayout>(R.id.static_video_progress_dots_holder).beGone()

        maximizedLayout = staticLayout
        setDarkMaximizedBackground()

        view.findViewById<RelativeLayout>(R.id.call_statics_holder).addView(maximizedLayout)

        maximizedLayout!!.setIsMaximized()

        // the maximized layout is registered under the empty channel until a participant takes it
        participantLayouts.put("", maximizedLayout!!)
        logCs("CallFragment filling empty participantLayouts with $maximizedLayout")

        // The property is a var, so it is copied to a local for the smart cast to
        // ShuffleWaitingView.
        val waitingView = waitingView
        if (waitingView is ShuffleWaitingView) {
            waitingView.showProgress()
            waitingView.startDots()
        }

        activity.fragmentCreated()

        handleOrientation(true)
        updateRecordingIndicatorY()

        refreshAppParticipants()

        // The countdown sits at the same top offset used by the other corner items.
        view.findViewById<TextView>(R.id.multiparty_countdown).y = getTopY()

        checkKeepScreenOnState()
    }

    private fun initDragLayout() {
        val viewStub = view.findViewById<ViewStub>(R.id.drag_layout_stub).inflate()
        dragLayout = viewStub as DragLayout

        markMaximizedDraglayout(false)

        // The local preview is keyed by SENDER in both participantChannels and participantLayouts.
        participantChannels.add(SENDER)
        participantLayouts.put(SENDER, dragLayout)
        logCs("CallFragment filling sender participantLayouts with $dragLayout")

        dragLayout.findViewById<FrameLayout>(R.id.video_surface_renderer_frame).setOnClickListener {
            toggleSelfie(getLayoutChannel(dragLayout))
        }

        activity.bind(dragLayout.observePreviewPosition, object : Action1<DragLayout.Position> {
            override fun call(position: DragLayout.Position?) {
                // Preview position events can still arrive after the activity is destroyed; they
                // are ignored then.
                if (activity.isDestroyed) return
                moveAllCornerItems()
            }
        })
    }

    private fun initVariables() {
        logCs("CallFragment initVariables()")
        muteStates.put(SENDER, false)
        receiverPeerConnectionChannel = SENDER
        participantLayouts = hashMapOf()
        stripeLayouts = hashMapOf()
        isRecording = false
        areChannelsSplit = false
    }

    enum class Recording {
        DISABLED,
        ENABLED,
        IN_PROGRESS,
        ACTIVE,
        OVER_QUOTA
    }

    enum class MultipartyCountdown {
        HIDDEN,
        SHOWN,
        TICKING
    }
}
