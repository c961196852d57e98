/*
 * Runs the in-call screen: it keeps a map from each participant channel to the CallLayout now
 * showing it, and moves streams between one maximized view, a draggable preview and, with three or
 * more participants, a scrolling stripe of tiles. The host CallActivity forwards signaling events
 * here (room joins, mute, fit mode, recording, timeouts, connectivity, room lock, chat), and the
 * fragment updates renderers, colors, overlays and buttons to match. The companion maps are static
 * and shared, so initVariables must replace them before any layout is registered. Setup runs in
 * initFragment, either from onViewCreated or from setMenuVisibility, whichever finds the view
 * present and the fragment visible, and handleOrientation must pick chatView before any chat
 * method runs. Top banner and interstitial ads, callee branding and the leave-a-message screen
 * hang off the same lifecycle.
 */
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
import com.galrinex.sdk.Galrinex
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
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.graphics.ColorUtils
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.text.Html
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galrinex.sdk.dialogs.OutdatedProtocolVersionDialog
import com.galrinex.sdk.extensions.*
import com.galrinex.sdk.extensions.activityMargin
import com.galrinex.sdk.extensions.beGoneIf
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.beOpaqueIf
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.controlbarHeight
import com.galrinex.sdk.extensions.fadeIn
import com.galrinex.sdk.extensions.fadeInIf
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.formatTime
import com.galrinex.sdk.extensions.biggerMargin
import com.galrinex.sdk.extensions.callStripeSize
import com.galrinex.sdk.extensions.landscape
import com.galrinex.sdk.extensions.largerScreens
import com.galrinex.sdk.extensions.metrics
import com.galrinex.sdk.extensions.navigationBarHeight
import com.galrinex.sdk.extensions.navigationBarRight
import com.galrinex.sdk.extensions.navigationBarSize
import com.galrinex.sdk.extensions.realScreenSize
import com.galrinex.sdk.extensions.smallMargin
import com.galrinex.sdk.extensions.tinyMargin
import com.galrinex.sdk.extensions.hideKeyboard
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.extensions.navigationBarBottom
import com.galrinex.sdk.extensions.normalMargin
import com.galrinex.sdk.extensions.orientationInt
import com.galrinex.sdk.extensions.portrait
import com.galrinex.sdk.extensions.px
import com.galrinex.sdk.extensions.smallScreen
import com.galrinex.sdk.extensions.smallerScreens
import com.galrinex.sdk.extensions.statusBarHeight
import com.galrinex.sdk.extensions.swWidth
import com.galrinex.sdk.extensions.toast
import com.galrinex.sdk.extensions.usableScreenSize
import com.galrinex.sdk.model.FOCUSING
import com.galrinex.sdk.model.TILED
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.response.ErrorResponse
import com.galrinex.sdk.model.response.GetStatusResult
import com.galrinex.sdk.model.response.UnavailabilityMessagingTokenResult
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.ui.CallRecordingIndicator
import com.galrinex.sdk.ui.LeaveAMessageView
import com.galrinex.sdk.ui.ProgressDots
import com.galrinex.sdk.ui.RecyclerListView
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_call.*
import kotlinx.android.synthetic.main.grv_top_controlbar.*
import org.webrtc.RendererCommon
import rx.Observable

class CallFragment : Fragment() {

    /**
     * Milliseconds the recording description stays shown after a tap on the indicator before it
     * fades out by itself.
     */
    private val RECORDING_INDICATOR_FADEOUT_DELAY = 3000L
    /**
     * Milliseconds after which showShuffleHints hides the hints on its own if the user has not
     * tapped them.
     */
    private val SHUFFLE_HINTS_HIDE_DELAY = 10000L
    /**
     * grabAvatar waits this many milliseconds before asking a renderer for a frame to snapshot.
     */
    private val AVATAR_GRAB_DELAY = 2000L
    /**
     * Mirrors the last value given to setMenuVisibility; it gates setup, renderer creation, the
     * chat layout listener and the pause handling.
     */
    private var isFragmentVisible = false

    /**
     * Root view from onCreateView; while it is null, setMenuVisibility defers all setup, and the
     * ad code adds banners through it.
     */
    private var holder: View? = null
    private lateinit var activity: CallActivity

    /**
     * Inflated from its ViewStub in initDragLayout, so isInitialized tells whether full setup has
     * already run for this view.
     */
    private lateinit var dragLayout: DragLayout
    /**
     * The full-size layout; it is first registered under the empty channel and later under
     * whichever channel is maximized.
     */
    private var maximizedLayout: StaticLayout? = null
    /**
     * The waiting overlay chosen by call kind in getWaitingView; it stays null until
     * setupWaitingView runs.
     */
    private var waitingView: WaitingView? = null

    /**
     * Every message received or sent, kept so handleOrientation can replay them into whichever
     * ChatView it selects.
     */
    internal var chatMessages = arrayListOf<ChatMessage>()
    /**
     * Only read by grabAvatar here: a channel whose avatar is already an image gets no renderer
     * snapshot.
     */
    internal var participantAvatars = hashMapOf<String?, ChatAvatar>()
    /**
     * Translucent color per channel from assignUserColor; several paths read it with !!, so a
     * channel needs a color before its layout is colored.
     */
    internal var participantColors = hashMapOf<String?, Int>()
    /**
     * Seconds shown by the multiparty countdown; set from the timeout message and decremented once
     * per tick.
     */
    private var multipartyCountdownSeconds = 0
    /**
     * Moves HIDDEN to SHOWN when a timeout arrives, SHOWN to TICKING on the next updateDuration,
     * and back to HIDDEN when the timeout is cleared.
     */
    private var multipartyCountdownStatus = MultipartyCountdown.HIDDEN

    internal var callCode = ""
    /**
     * Our own participant id from the get-status result; used to tell whether the recording ids
     * include us.
     */
    internal var ownChannel = ""
    internal var reconnectionTimeout = 50

    /**
     * Current recording button state; see Recording for the transitions recordingClicked and the
     * callbacks make.
     */
    private var recordingButtonState = Recording.ENABLED
    /**
     * Ids currently recording, as last given to updateRecordingIds; its length is compared with
     * the new list to detect an added recorder.
     */
    private var recordingIds = arrayOf<String>()
    internal lateinit var chatView: ChatView
    /**
     * Set by disableChat; besides hiding the chat button it stops grabAvatar from taking
     * snapshots.
     */
    private var isChatDisabled = false

    /**
     * Channel whose stream fills maximizedLayout: empty before any remote joins, SENDER while our
     * own video is maximized.
     */
    private var maximizedChannel = ""
    /**
     * SENDER first, then remote channels in join order; size 2 means a one-to-one call, and
     * nonSenderChannel picks the first remote entry.
     */
    private var participantChannels = arrayListOf<String>()
    /**
     * Channels that last sent fit mode; their renderer is force-fit instead of filled while shown.
     */
    private var screenSharingChannels = arrayListOf<String>()
    /**
     * Last known mute flag per channel: SENDER from toggleMute, remote channels from
     * updateMuteState.
     */
    private var muteStates = hashMapOf<String, Boolean>()
    /**
     * Remote ids with an open connection problem; the reconnection warning clears only when this
     * set becomes empty.
     */
    private var disconnectedIds = hashSetOf<String>()
    /**
     * Last background url applied, so handleOrientation can reload it sized to the new screen.
     */
    private var calleeBackgroundUrl = ""

    internal var interstitialAd: InterstitialAd? = null
    /**
     * Blocks createAd from starting a second banner load until onAdLoaded clears it or
     * handleOrientation resets it.
     */
    private var isAdLoading = false
    private var topAdView: AdView? = null
    /**
     * True when the user is not pro; the first condition checkShouldShowTopAd tests.
     */
    private var shouldShowTopAd = false
    internal var isRoomLocked = false
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Whether controls are faded out; it changes the top Y of corner items, the stripe position
     * and getRightSideWidth.
     */
    private var fullscreen = false
    /**
     * Set the one time the first remote participant is copied onto the stripe after the call turns
     * multiparty.
     */
    private var wasInitialAddedOnStripe = false
    /**
     * State of our own socket from notifySocketConnectionStatusChanged; it picks warning text and
     * whether avatars get participant colors.
     */
    private var isOurConnectionOK = true

    /**
     * Pixels taken by the sidebar chat, subtracted when placing right-side items; 0 while the chat
     * is closed.
     */
    private var sidebarChatWidth = 0

    /**
     * Dedicated handler so hideShuffleHints can drop the pending auto-hide with
     * removeCallbacksAndMessages without touching other posts.
     */
    private var shuffleHintsHandler = Handler()

    /**
     * Set once setBottomChatMargin has run; until then goToChat leaves the transparent chat hidden
     * and lets its layout listener show it.
     */
    private var wasChatBottomMarginSet = false
    /**
     * The listener goToChat adds to the message list, stored on its first callback so
     * returnFromChat can remove it.
     */
    private var chatLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        /**
         * Channel to the layout now showing it. Static so the companion checks can read it; size
         * above 2 means multiparty, e.g. SENDER plus a joined remote is 2, one-to-one.
         */
        internal var participantLayouts: MutableMap<String, CallLayout> = hashMapOf()
        /**
         * Stripe tiles by channel; unlike participantLayouts, a channel keeps its tile here while
         * it is maximized.
         */
        private var stripeLayouts: MutableMap<String, CallLayout> = hashMapOf()
        internal var isRecording = false
        /**
         * Set when a participant joins after the call is established or when recording starts, and
         * cleared only by initVariables.
         */
        private var areChannelsSplit = false

        /**
         * Reset to SENDER by initVariables.
         */
        var receiverPeerConnectionChannel = SENDER

        // Condition: 3+ participants
        val isMultiparty: Boolean
            get() = participantLayouts.size > 2

        // Condition: 3+ participants or split channels
        val isMultipartyOrRecording: Boolean
            get() = participantLayouts.size > 2 || areChannelsSplit

        /**
         * One-to-one calls always map to SENDER; e.g. with two participants and not split, any
         * channel returns SENDER, while with three the given channel is returned unchanged.
         */
        fun getReceiverPeerConnectionChannel(channel: String = SENDER): String {
            return if (!isMultipartyOrRecording) SENDER else channel
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is kept in holder so setMenuVisibility can tell whether the view exists yet.
        holder = inflater.inflate(R.layout.grv_fragment_call, container, false)!!
        // The cast means only a CallActivity can host this fragment; any other host throws here.
        activity = getActivity() as CallActivity
        return holder!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paddings and the waiting overlay are set up on every view creation, even while the
        // fragment is not visible.
        setupPaddings()
        setupWaitingView()
        // If setMenuVisibility(true) arrived before the view existed, setup happens here instead.
        if (isFragmentVisible) {
            initFragment()
        }
    }

    /**
     * The visibility flag also triggers setup here, once. Before onCreateView has run, holder is
     * null, so setup waits for onViewCreated. When hidden, renderers are released, and they are
     * set up again when shown.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        logCs("CallFragment set menu visibility $menuVisible")
        isFragmentVisible = menuVisible
        if (holder == null) return
        if (isFragmentVisible) {
            // A second show only recreates renderers; the first one runs full setup.
            if (::dragLayout.isInitialized) createFragmentVideoRenderers() else initFragment()
        } else {
            // Passing true releases the local renderer and every participant layout's renderer.
            releaseRenderers(true)
        }
    }

    /**
     * Order matters: statics are reset, buttons wired, the drag layout registered under SENDER,
     * then the maximized layout under the empty channel, before the activity is told the fragment
     * exists.
     */
    private fun initFragment() {
        // Must run first: it replaces the static maps, so anything registered earlier would be
        // lost.
        initVariables()
        initButtons()
        initDragLayout()

        val staticLayout = activity.layoutInflater.inflate(R.layout.grv_static_renderer_layout,
                view!!.findViewById<RelativeLayout>(R.id.call_statics_holder), false) as StaticLayout

        // The placeholder image stays hidden until callConnected makes it visible.
        staticLayout.findViewById<ImageView>(R.id.static_video_placeholder).beGone()
        staticLayout.findViewById<ImageView>(R.id.static_video_placeholder).setImageDrawable(
                staticLayout.resources.getDrawable(R.drawable.grv_avatar_large))
        staticLayout.findViewById<FrameLayout>(R.id.static_video_progress_dots_holder).beGone()

        maximizedLayout = staticLayout
        // The maximized layout starts dark; a participant color replaces it only once a remote
        // without video is maximized.
        setDarkMaximizedBackground()

        view!!.findViewById<RelativeLayout>(R.id.call_statics_holder).addView(maximizedLayout)

        maximizedLayout!!.setIsMaximized()

        // the maximized layout is registered under the empty channel until a participant takes it
        participantLayouts.put("", maximizedLayout!!)
        logCs("CallFragment filling empty participantLayouts with $maximizedLayout")

        // Copied to a local so the smart cast to ShuffleWaitingView holds.
        val waitingView = waitingView
        if (waitingView is ShuffleWaitingView) {
            waitingView.showProgress()
            waitingView.startDots()
        }

        activity.fragmentCreated()

        // Chooses chatView; chat code elsewhere assumes this has run.
        handleOrientation(true)
        updateRecordingIndicatorY()

        refreshAppParticipants()

        // The countdown starts at the same top line the recording indicator uses.
        view!!.findViewById<TextView>(R.id.multiparty_countdown).y = getTopY()

        // Sets keepScreenOn from the current video state of all layouts.
        checkKeepScreenOnState()
    }

    private fun initDragLayout() {
        dragLayout = view!!.findViewById<ViewStub>(R.id.drag_layout_stub).inflate() as DragLayout

        markMaximizedDraglayout(false)

        // SENDER is always the first entry, so nonSenderChannel and the size checks count remotes
        // after it.
        participantChannels.add(SENDER)
        participantLayouts.put(SENDER, dragLayout)
        logCs("CallFragment filling sender participantLayouts with $dragLayout")

        // Tapping the preview swaps it with the maximized view through toggleSelfie, using
        // whichever channel the drag layout holds now.
        dragLayout.findViewById<FrameLayout>(R.id.video_surface_renderer_frame).setOnClickListener {
            toggleSelfie(getLayoutChannel(dragLayout))
        }

        // Each new preview position moves the corner items away from it; the destroyed check skips
        // emissions after the activity is gone.
        activity.bind(dragLayout.observePreviewPosition, object : Action1<DragLayout.Position> {
            override fun call(position: DragLayout.Position?) {
                if (activity.isDestroyed) return
                moveAllCornerItems()
            }
        })
    }

    /**
     * The companion fields outlive this instance, so a new call must clear layouts, recording and
     * split flags left from the previous one.
     */
    private fun initVariables() {
        logCs("CallFragment initVariables()")
        muteStates.put(SENDER, false)
        receiverPeerConnectionChannel = SENDER
        participantLayouts = hashMapOf()
        stripeLayouts = hashMapOf()
        isRecording = false
        areChannelsSplit = false
    }

	/**
	 * Every action button only reacts when actions_layout is fully opaque, so taps while controls
	 * are faded or fading do nothing.
	 */
	private fun initButtons() {
		button_chat.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				toggleChat()
			}
		}
		button_call_disconnect.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				activity.disconnectIfAppropriate()
			}
		}
		controlbar_speaker.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				activity.peerController.toggleSpeaker()
				activity.resetTimer()
			}
		}
		button_disable_video_call.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				toggleCameraState()
			}
		}
		button_disable_microphone.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				toggleMute()
			}
		}
		controlbar_switch_camera.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				toggleFrontRearCamera()
			}
		}
		controlbar_lock.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				toggleRoomLock()
			}
		}
		controlbar_recording_holder_wrapper.setOnClickListener {
			if (actions_layout.alpha == 1f) {
				recordingClicked(FOCUSING)
			}
		}
		controlbar_call_report.setOnClickListener {
			// The report button is also gated by its own alpha: in shuffle calls it sits at 0.25
			// until callConnected raises it to 1.
			if (controlbar_call_report.alpha == 1f) {
				if (actions_layout.alpha == 1f) {
					activity.reportCallClicked()
				}
			}
		}
		// Shows which side is recording; the text and x are recomputed on each tap because
		// recording ids and preview position change.
		call_recording_indicator.setOnClickListener {
			val view = call_recording_indicator_description

			view.text = getRecordingIndicatorText()
			view.x = recordingDescriptionX

			// Alpha 0 means hidden: it fades in and schedules a fade out; a tap while shown hides
			// it early.
			if (view.alpha == 0f) {
				view.fadeIn()
				view.postDelayed({ view.fadeOut() }, RECORDING_INDICATOR_FADEOUT_DELAY)
			} else {
				view.fadeOut()
			}
		}
		// The inner frame is clickable only while chat is open, where a tap just hides the
		// keyboard.
		call_inner_frame.setOnClickListener {
			activity.hideKeyboard()
		}
		call_inner_frame.isClickable = false
		call_frame.setOnClickListener {
			activity.toggleCallControlViewVisibility()
		}
		// The speaker toggle only appears when the device has more than one audio output.
		controlbar_speaker.beVisibleIf(activity.peerController.audioOutputsCount() > 1)

		if (activity.isShuffleCall) { // shuffle call: show the report button, dimmed
			controlbar_call_report.beVisible()
			// Dimmed to 0.25 so the alpha gate above ignores taps until the call connects.
			controlbar_call_report.alpha = 0.25f
		}
	}

	internal fun toggleCameraState() {
		if (!activity.peerController.videoCallEnabled) {
			// When video is currently off and audio plays through the earpiece, the speaker is
			// switched on before the video change.
			if (activity.peerController.currentAudioDevice() == AppRTCAudioManager.AudioDevice.EARPIECE) {
				activity.peerController.toggleSpeaker()
			}
		}
		activity.wasLocalCameraToggled = true
		activity.resetTimer()
		activity.onClickDisableVideo()
		// Video state changed, so the keep-screen-on decision is recomputed.
		checkKeepScreenOnState()
	}

	internal fun toggleFrontRearCamera() {
		// The local renderer is re-laid out once the switch completes, since the new camera can
		// deliver another frame size.
		activity.peerController.switchCamera { localRenderer.requestLayout() }
		activity.resetTimer()
	}

	internal fun toggleMute() {
		// The mute state is sent from audioEnabled before enableAudio runs; muteStates is read
		// from audioEnabled after it.
		activity.setMuteState(activity.peerController.audioEnabled)
		activity.peerController.enableAudio()
		activity.resetTimer()
		muteStates[SENDER] = !activity.peerController.audioEnabled
		checkDragLayoutMuteState()
	}

	/**
	 * The renderer of whichever layout holds SENDER: the drag layout normally, the maximized
	 * layout after a selfie swap.
	 */
	internal val localRenderer get() = getRendererForChannel(SENDER)

	/**
	 * Throws when the channel has no layout.
	 */
	internal fun getRendererForChannel(channel: String) = participantLayouts[channel]!!.renderer

	internal val dragRenderer get() = dragLayout.renderer

	internal fun isChatVisible() = chatView.isVisible

	/**
	 * First remote channel in join order, or empty when nobody else has joined.
	 */
	internal val nonSenderChannel get() = participantChannels.firstOrNull { it != SENDER } ?: ""

	internal val isTabletLandscapeChatVisible get() = isTabletLandscape() && chatView.isVisible

	private val maximizedRenderer get() = maximizedLayout!!.renderer

	/**
	 * handleOrientation assigns the sidebar only on wide screens in landscape, so identity with it
	 * marks that mode.
	 */
	private fun isTabletLandscape() = chatView == chat_sidebar

	internal fun disableChat() {
		button_chat.beGone()
		isChatDisabled = true
	}

	/**
	 * Fades controls out or in, then repositions everything that depends on fullscreen: the
	 * preview, recording indicator, countdown and, when shown, the stripe.
	 */
	internal fun fullscreenToggled(isFullscreen: Boolean) {
		if (activity.isDestroyed) {
			return
		}

		fullscreen = isFullscreen

		if (fullscreen) {
			actions_layout.fadeOut()
			controlbar_layout.fadeOut()
			controlbar_gradient.fadeOut()
		} else {
			actions_layout.fadeIn()
			controlbar_layout.fadeIn()
			controlbar_gradient.fadeIn()
		}

		dragLayout.toggleFullscreen(fullscreen)
		updateRecordingIndicatorY()
		moveMultipartyCountdown()

		if (call_multiparty_stripe_holder.isVisible) {
			call_multiparty_stripe_holder.animate()
					.x(stripeX)
					.y(stripeY)
		}
	}

	/**
	 * Non-pro users get an ad attempt; the recording button appears only once ICE is connected and
	 * never in shuffle calls.
	 */
	internal fun handleIsUserPro(isPro: Boolean) {
		shouldShowTopAd = !isPro
		if (!isPro) {
			tryShowAd()
		}
		if (CallActivity.iceConnected) {
			if (activity.isShuffleCall == false) {
				controlbar_recording_holder_wrapper.beVisible()
			}
		}
	}

	/**
	 * Stores the code and our color from the waiting message before the waiting overlay reacts to
	 * it.
	 */
	internal fun waitingReceived(partyColor: Int, callCode: String) {
		this.callCode = callCode
		assignUserColor(SENDER, partyColor)
		tryShowAd()
		waitReceived()
	}

	/**
	 * Runs 500 ms later on this thread's looper; the null check keeps the ViewStub from being
	 * inflated a second time.
	 */
	private fun waitReceived() {
		Handler().postDelayed({
			if (waitingView == null) {
				waitingView = getWaitingView()
			}
			waitingView!!.socketConnected()
		}, 500)
	}

	internal fun ringingReceived() {
		// Throws if no waiting overlay was ever created.
		waitingView!!.ringingStarted()
		activity.mediaPlayer?.start()
	}

	/**
	 * Two or more recorders read as both sides; with one, ACTIVE means we started it, otherwise
	 * the other side did.
	 */
	private fun getRecordingIndicatorText(): String {
		return getString(when {
			recordingIds.size >= 2 -> R.string.grv_rec_by_both
			recordingButtonState == Recording.ACTIVE -> R.string.grv_rec_by_me
			else -> R.string.grv_rec_by_other
		})
	}

    //region Corner items positioning
    private val recordingDescriptionX: Float
        get() = if (DragLayout.position == DragLayout.Position.TOP_LEFT) {
            // With the preview in the top-left, the indicator sits on the right and its
            // description is placed to its left; otherwise the description follows the indicator's
            // right edge plus margins.
            getNewX(view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator)) - view!!.findViewById<TextView>(R.id.call_recording_indicator_description).width - context!!.smallMargin
        } else {
            (view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).width + context!!.activityMargin) + context!!.smallMargin
        }

    /**
     * Right-aligned x for a corner view, e.g. 1920 px wide, 640 px sidebar, 100 px view and 32 px
     * margin give 1148.
     */
    private fun getNewX(view: View): Float {
        return context!!.metrics.widthPixels.toFloat() - getRightSideWidth() - view.width - context!!.activityMargin
    }

    /**
     * Sidebar width, minus the navigation bar width in fullscreen landscape on smaller screens, so
     * items can move into the area the bar frees.
     */
    private fun getRightSideWidth(): Int {
        var fullscreenX = 0
        if (fullscreen && context!!.landscape && !context!!.largerScreens) {
            fullscreenX = -context!!.navigationBarSize.x
        }
        return sidebarChatWidth + fullscreenX
    }

    /**
     * Called whenever the preview moves, layout changes or chat opens, to keep indicator and
     * countdown clear of the preview.
     */
    fun moveAllCornerItems() {
        moveRecordingOrReportIndicatorX()
        moveMultipartyCountdown()
        updateRecordingIndicatorY()
    }

    private fun moveRecordingOrReportIndicatorX() {
        // Returns when detached, since every measure below needs a context.
        if (context == null) return
        val newX: Float
        if (DragLayout.position == DragLayout.Position.TOP_LEFT) {
            // The indicator sits a tiny margin further right than getNewX alone would give.
            newX = getNewX(view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator)) - context!!.tinyMargin
        } else {
            newX = context!!.activityMargin
        }

        view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).animate().x(newX)
        view!!.findViewById<TextView>(R.id.call_recording_indicator_description).animate().x(recordingDescriptionX)
    }

    private fun moveMultipartyCountdown() {
        // Safe calls let this run before the countdown view exists.
        view!!.findViewById<TextView>(R.id.multiparty_countdown)?.animate()?.x(multipartyCountdownX)?.y(getTopY())
    }

    private val multipartyCountdownX: Float
        get() =
            if (DragLayout.position == DragLayout.Position.TOP_LEFT) {
                // Mirrors the recording indicator: right side when the preview is top-left, left
                // margin otherwise.
                getNewX(view!!.findViewById<TextView>(R.id.multiparty_countdown))
            } else {
                context!!.activityMargin
            }

    val stripeX: Float
        get() = (context!!.metrics.widthPixels - view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).width - sidebarChatWidth + if (fullscreen && context!!.navigationBarRight) context!!.navigationBarSize.x else 0).toFloat()

    val stripeY: Float
        get() {
            // Base is the screen height minus the stripe height; fullscreen with sidebar chat also
            // subtracts the bar height, non-fullscreen subtracts the button row, navigation bar
            // and a bigger margin.
            val defaultMargin = context!!.realScreenSize.y - context!!.callStripeSize
            if (fullscreen && isTabletLandscapeChatVisible) {
                return (defaultMargin - context!!.navigationBarSize.y).toFloat()
            } else if (!fullscreen) {
                return (defaultMargin - (bottomButtonsHeight + context!!.biggerMargin)).toFloat()
            }

            return defaultMargin.toFloat()
        }

    /**
     * Button row height plus the navigation bar height, which stripeY keeps the stripe above.
     */
    private val bottomButtonsHeight: Float
        get() = view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout).height + context!!.navigationBarHeight.toFloat()

    /**
     * Waits for the preview renderer's next layout pass, then removes itself so the corner items
     * and stripe are placed once with real sizes.
     */
    private fun refreshAppParticipants() {
        dragRenderer.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        dragRenderer.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        moveAllCornerItems()
                        val stripeHolder = view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                        if (stripeHolder.isVisible) {
                            view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).animate().x(stripeX).y(stripeY)
                        }
                    }
                })
    }

    //endregion

    //region Waiting
    //region Waiting Animating Dots
    private fun setupWaitingView() {
        // Inflates the overlay for this call kind and starts its dots right away.
        waitingView = getWaitingView()
        waitingView!!.startDots()
    }

    /**
     * Direct-code calls take precedence over shuffle calls; each ViewStub can only be inflated
     * once, so callers check for an existing overlay first.
     */
    private fun getWaitingView(): WaitingView {
        val waiting: WaitingView
        if (activity.isDirectCode) {
            val stub = view!!.findViewById<ViewStub>(R.id.direct_waiting)
            waiting = stub.inflate() as WaitingView
        } else if (activity.isShuffleCall) {
            val stub = view!!.findViewById<ViewStub>(R.id.shuffle_waiting)
            waiting = stub.inflate() as WaitingView
        } else {
            val stub = view!!.findViewById<ViewStub>(R.id.basic_waiting)
            waiting = stub.inflate() as WaitingView
        }

        return waiting
    }

    //endregion
    //endregion

    internal fun showDragLayout() {
        // Snapshots our own avatar once the preview is shown.
        dragLayout.beVisible()
        grabAvatar(SENDER)
    }

    /**
     * The transparent chat uses FrameLayout params and always clears the buttons or keyboard; the
     * sidebar uses RelativeLayout params and otherwise only clears the navigation bar.
     */
    internal fun setBottomChatMargin() {
        if (chatView == view!!.findViewById<View>(R.id.chat_transparent)) {
            val bottomMargin = (chatView.layoutParams as FrameLayout.LayoutParams).bottomMargin
            (chatView.layoutParams as FrameLayout.LayoutParams).bottomMargin = getChatBottomMargin()

            // Layout is requested only when the margin changed, because this runs inside a global
            // layout listener and an unconditional request would keep retriggering it.
            if (bottomMargin != (chatView.layoutParams as FrameLayout.LayoutParams).bottomMargin) {
                chatView.requestLayout()
            }
        } else {
            val bottomMargin = (chatView.layoutParams as RelativeLayout.LayoutParams).bottomMargin
            (chatView.layoutParams as RelativeLayout.LayoutParams).bottomMargin = if (isKeyboardVisible) getChatBottomMargin() else context!!.navigationBarSize.y

            if (bottomMargin != (chatView.layoutParams as RelativeLayout.LayoutParams).bottomMargin) {
                chatView.requestLayout()
            }
        }

        wasChatBottomMarginSet = true
    }

    /**
     * Navigation bar height plus either keyboard height and a normal margin or the button row's
     * height and bottom padding; e.g. 96 + 724 + 16 = 836 px.
     */
    private fun getChatBottomMargin(): Int {
        var keyboardOffset = context!!.navigationBarHeight
        keyboardOffset += if (isKeyboardVisible) {
            keyboardHeight + resources.getDimension(R.dimen.grv_normal_margin).toInt()
        } else {
            view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout).height +
                    view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout).paddingBottom
        }
        return keyboardOffset
    }

    /**
     * The drag layout keeps its own copy so its bounds logic also avoids the sidebar.
     */
    internal fun updateSidebarChatWidth(width: Int) {
        dragLayout.sidebarChatWidth = width
        sidebarChatWidth = width
    }

    /**
     * Any positive keyboard height counts as visible.
     */
    internal val isKeyboardVisible: Boolean
        get() = keyboardHeight > 0

    //region Keyboard layout changes
    private val keyboardHeight: Int
        get() {
            // View height minus the bottom of the visible window and the navigation bar, e.g. 1920
            // − 1100 − 96 = 724 px for an open keyboard, about 0 with it closed.
            val r = Rect()
            view!!.getWindowVisibleDisplayFrame(r)
            val screenHeight = view!!.height
            return screenHeight - r.bottom - context!!.navigationBarHeight
        }

    //endregion

    internal fun refreshDragLayoutPosition() {
        // The preview is shown again only when it has video.
        dragLayout.refreshPreviewPosition(dragLayout.isVisible)
        if (dragLayout.hasVideo) {
            dragLayout.beVisible()
        }
    }

    /**
     * Re-runs positioning a second later, after animations and layout caused by orientation or
     * chat changes have settled.
     */
    private fun recheckCornerItems() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!activity.isDestroyed) {
                    moveAllCornerItems()
                    dragLayout.recalculatePosition()
                }
            }
        }, 1000)
    }

    /**
     * Hides the preview when video calling is off, then initializes every registered layout with
     * the shared EGL context.
     */
    internal fun createFragmentVideoRenderers() {
        if (!activity.peerController.videoCallEnabled) {
            dragLayout.beInvisible()
        }

        for (layout in participantLayouts.values) {
            layout.initialize(activity, activity.rootEglBase!!.eglBaseContext,
                activity.peerController.videoCallEnabled)
        }

        updateVideoView()
    }

    /**
     * Skipped when chat is disabled or an image avatar already exists; the delayed check drops the
     * request if the activity died or the channel lost its layout meanwhile.
     */
    private fun grabAvatar(channel: String) {
        logCs("CallFragment grab avatar of channel $channel")
        if (isChatDisabled || (participantAvatars.containsKey(channel) && participantAvatars[channel]!!.isImage))
            return

        Handler().postDelayed({
            if (activity.isDestroyed || !participantLayouts.containsKey(channel)) return@postDelayed
            takeRendererSnapshot(channel)
        }, AVATAR_GRAB_DELAY)
    }

    /**
     * A frame listener is attached at full scale only when the layout has video; nothing happens
     * otherwise.
     */
    private fun takeRendererSnapshot(channel: String) {
        logCs("CallFragment take renderer snapshot of channel $channel")

        val layout = participantLayouts[channel]!!
        val renderer = layout.renderer

        if (layout.hasVideo) {
            renderer.addFrameListener(RendererSnapshotListener(this, renderer, channel), 1f)
        }
    }

    /**
     * Center-crops to a square, scales to the chat avatar size and rounds it; e.g. 640×480 crops
     * the 480×480 region starting at x 80.
     */
    fun getRoundedAvatar(bitmap: Bitmap): Drawable {
        val min = Math.min(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - min) / 2, (bitmap.height - min) / 2, min, min, null, false)
        val size = resources.getDimension(R.dimen.grv_chat_avatar_size).toInt()
        val scaled = Bitmap.createScaledBitmap(square, size, size, false)
        val drawable = RoundedBitmapDrawableFactory.create(resources, scaled)
        drawable.isCircular = true
        return drawable
    }

    internal fun assignUserColor(channel: String, partyColor: Int) {
        logCs("CallFragment assign user color channel $channel, partyColor $partyColor")

        // Only the first color assigned per channel is kept; later calls for that channel change
        // nothing.
        if (!participantColors.containsKey(channel)) {
            // Generating colors using HSL system with constant saturation and lightness, and hue
            // being evenly distributed with some uneven addition at the end (* 65 % 360)
            val hsl = floatArrayOf(((partyColor - 1) * 65 % 360).toFloat(), .5f, .5f)
            val color = ColorUtils.HSLToColor(hsl)
            // Hue from the order, e.g. order 3 gives (2×65)%360 = 130 and order 7 gives 390%360 =
            // 30; alpha .72×255 truncates to 183.
            participantColors[channel] = ColorUtils.setAlphaComponent(color, (.72f * 255).toInt())
        }
    }

    /**
     * Re-routes each channel's stream to the renderer its layout now has, refreshes mute icons,
     * stream-dependent UI and the waiting overlay, then swaps scale settings between the drag and
     * maximized renderers.
     */
    internal fun updatePreviews() {
        logCs("CallFragment updatePreviews")

        for (channel in participantChannels) {
            activity.peerController.updateStreamRenderer(channel, getRendererForChannel(channel), isMultiparty)
        }

        // Mute icons show only in multiparty calls; one-to-one calls keep every icon hidden.
        for ((channel, muted) in muteStates) {
            participantLayouts[channel]?.toggleMutedIconVisibility(isMultiparty && muted)
            stripeLayouts[channel]?.toggleMutedIconVisibility(isMultiparty && muted)
        }

        checkDragLayoutMuteState()

        streamsChanged()

        if (waitingView != null) {
            // The waiting overlay goes once the call is established or the maximized layout
            // already shows video.
            waitingView!!.beGoneIf(activity.isCallEstablished || maximizedLayout!!.hasVideo)
        }

        // Swap scale type and force fit between the drag and maximized renderers
        val dragForceFit = dragRenderer.forceFit
        val maximizedForceFit = maximizedRenderer.forceFit
        // The drag orientation is saved first because the next line changes the drag renderer's
        // scale type.
        val dragOrientation = dragRenderer.streamOrientation

        dragRenderer.updateScaleType(maximizedRenderer.streamOrientation)
        maximizedRenderer.updateScaleType(dragOrientation)
        maximizedRenderer.toggleForceFit(dragForceFit)
        dragRenderer.toggleForceFit(maximizedForceFit)
    }

    /**
     * In multiparty with SENDER muted, the preview always shows the icon; otherwise it shows the
     * mute state of whichever channel holds the drag layout, and hides it when none does.
     */
    private fun checkDragLayoutMuteState() {
        var putToPrimary = false
        for ((channel, layout) in participantLayouts) {
            if (isMultiparty && muteStates[SENDER] == true) {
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

    /**
     * In multiparty, swapping is refused while we are maximized or while the maximized channel has
     * no stripe tile.
     */
    private fun toggleSelfie(newMaximizedChannel: String) {
        if (isSenderMaximized && isMultiparty) {
            return
        }
        if (isMultiparty && stripeLayouts[maximizedChannel] == null) {
            return
        }
        logCs("Toggle selfie to $newMaximizedChannel from $maximizedChannel")
        // The maximized renderer is detached from its stream before layouts change hands.
        releaseMaximizedRenderer()

        // Flags are read before reassignment so they follow the channels: each layout takes over
        // the other one's video and connection state.
        val hasVideo = participantLayouts[newMaximizedChannel]!!.hasVideo
        val maximizedHasVideo = maximizedLayout!!.hasVideo
        val hasConnection = participantLayouts[newMaximizedChannel]!!.hasConnection
        val maximizedHasConnection = maximizedLayout!!.hasConnection

        if (!isMultiparty) {
            // One-to-one: the channel leaving the maximized view moves into the drag layout.
            participantLayouts[maximizedChannel] = dragLayout
            participantLayouts[maximizedChannel]!!.hasVideo = maximizedHasVideo
            participantLayouts[maximizedChannel]!!.hasConnection = maximizedHasConnection
        } else if (maximizedChannel.length > 0) {
            // Multiparty: it returns to its stripe tile, and the preview frame gets an opaque
            // background.
            participantLayouts[maximizedChannel] = stripeLayouts[maximizedChannel]!!
            markMaximizedDraglayout(true)
        }

        // A swap while our connection is fine clears any reconnection warning left by the previous
        // maximized participant.
        if (isMultiparty && isOurConnectionOK) {
            val ourReconnectionWarning = view!!.findViewById(R.id.call_reconnection_warning_holder) as RelativeLayout
            ourReconnectionWarning.fadeOut()
        }

        maximizedChannel = newMaximizedChannel
        participantLayouts[newMaximizedChannel] = maximizedLayout!!
        participantLayouts[newMaximizedChannel]!!.hasVideo = hasVideo
        participantLayouts[newMaximizedChannel]!!.hasConnection = hasConnection

        // Only the layout under SENDER is flagged as holding the local stream.
        for ((channel, layout) in participantLayouts) {
            layout.containsLocalStream = channel == SENDER
        }

        // One-to-one only: a remote without video gets its color, or dark while its connection is
        // down.
        if (!isMultiparty) {
            if (isSenderMaximized) {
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

        // Force-fit only applies to a maximized remote in fit mode, never to our own maximized
        // video.
        maximizedRenderer.toggleForceFit(if (isSenderMaximized) false else screenSharingChannels.contains(maximizedChannel))
        maximizedRenderer.setFill()

        // Swaps never leave a stripe tile marked as maximized.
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

    /**
     * Full background alpha marks the preview as a tile; zero makes it transparent.
     */
    private fun markMaximizedDraglayout(mark: Boolean) {
        val dragBackground = dragLayout.findViewById(R.id.video_surface_renderer_frame) as FrameLayout
        dragBackground.background.alpha = if (mark) 255 else 0
    }

    /**
     * Re-evaluates keep-screen-on, preview elements, the preview's waiting dots and camera
     * mirroring after any stream change.
     */
    private fun streamsChanged() {
        if (activity.isDestroyed) return

        checkKeepScreenOnState()
        dragLayout.setupElements()
        (dragLayout.findViewById(R.id.video_progress_dots_holder) as FrameLayout).beVisibleIf(!activity.isCallEstablished && !dragLayout.hasVideo && isSenderMaximized)
        handleMirrors()
    }

    internal fun updateMuteState(message: WebSocketMessage) {
        // In one-to-one calls the message's channel is ignored and the single remote layout is
        // updated.
        val channel: String = if (isMultiparty) message.channel!! else nonSenderChannel
        val muted = message.muted!!

        muteStates[channel] = muted
        participantLayouts[channel]?.toggleMutedIconVisibility(isMultiparty && muted)
        stripeLayouts[channel]?.toggleMutedIconVisibility(isMultiparty && muted)
        checkDragLayoutMuteState()
    }

    /**
     * Empty channels are ignored; our own maximized view is swapped out first when a second remote
     * joins, so a remote stays maximized when the call turns multiparty.
     */
    internal fun connectedToRoom(params: SignalingParameters) {
        if (waitingView != null)
            waitingView!!.connectedToRoom()
        val channel = params.channel
        logCs("CallFragment connectedToRoom $channel, participants count before ${participantChannels.size}")
        if (channel.isNotEmpty()) {
            if (participantChannels.size == 2 && isSenderMaximized) {
                toggleSelfie(nonSenderChannel)
            }
            participantChannels.add(channel)
            assignUserColor(channel, params.partyOrder)
            // After establishment the newcomer gets a stripe tile and channels count as split;
            // before it, the newcomer takes the placeholder layout.
            if (activity.isCallEstablished) {
                addLayoutToStripe(channel)
                areChannelsSplit = true
            } else {
                fillReceiverChannel(channel)
            }
            // The first remote before establishment becomes the maximized channel, and its color
            // is applied.
            if (!activity.isCallEstablished && maximizedChannel.isEmpty()) {
                maximizedChannel = channel
                updateMaximizedRendererColor()
            }
        }
    }

    /**
     * Moves the layout registered under the empty key to the channel; reversed() iterates a copy,
     * so removing from the map inside the loop is allowed.
     */
    private fun fillReceiverChannel(channel: String) {
        for (key in participantLayouts.keys.reversed()) {
            if (key.isEmpty()) {
                logCs("CallFragment filling receiver participant channel $channel")
                val layout = participantLayouts.remove("")
                participantLayouts[channel] = layout!!
            }
        }
    }

    // Keeps the screen on while any video is shown, in video calls and while a shuffle call is waiting
    fun checkKeepScreenOnState() {
        // Any layout or stripe tile with video keeps the screen on, e.g. audio-only with a remote
        // camera still counts.
        val callHasVideo = participantLayouts.isNotEmpty() && participantLayouts.values.any { it.hasVideo }
        val callHasStripeVideo = stripeLayouts.isNotEmpty() && stripeLayouts.values.any { it.hasVideo }
        val callActive = callHasVideo || callHasStripeVideo

        view?.findViewById<FrameLayout>(R.id.call_frame)?.let {
            it.keepScreenOn = if (callActive || activity.peerController.videoCallEnabled) {
                true
            } else {
                // Without video the screen only stays on while a shuffle call is still on its
                // waiting overlay.
                activity.isShuffleCall && waitingView!!.isVisible
            }
        }

    }

    /**
     * Runs once media connects: starts the duration at 0, drops the banner, reveals controls,
     * readies an interstitial and hides waiting UI.
     */
    internal fun callConnected() {
        if (activity.isDestroyed) {
            return
        }

        checkKeepScreenOnState()
        updateVideoView()
        updateDuration(0)

        checkCallDurationVisibility()

        hideAd()

        // A locked direct-code room moves the lock icon to the start, where the code used to be.
        if(activity.isDirectCode && isRoomLocked) {
            moveRoomLockLeft()
        }

        view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper)
                .beVisibleIf(activity.isUserPro && !activity.isShuffleCall)

        view!!.findViewById<RelativeLayout>(R.id.controlbar_left_holder)
                .beVisibleIf(!activity.isShuffleCall && activity.isOurApp())

        if(activity.isShuffleCall)
            view!!.findViewById<ImageView>(R.id.controlbar_call_report).alpha = 1f

        updateCodeText()
        setupInterstitialAd()
        waitingView?.beGone()
        view!!.findViewById<ImageView>(R.id.button_chat).alpha = 1f

        (maximizedLayout!!.findViewById<View>(R.id.static_video_placeholder)).beVisible()

        // The stripe is revealed only if tiles exist and the transparent chat is not covering it.
        if(!isTransparentChatVisible && !stripeLayouts.isEmpty()) {
            view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).beVisible()
        }
    }

    /**
     * Sets the code and our color as waiting does, and loads callee branding only when a direct
     * code is given.
     */
    internal fun callJoined(partyColor: Int, callCode: String, directCode: String) {
        this.callCode = callCode

        updateCodeText()

        assignUserColor(SENDER, partyColor)

        waitingView?.beGone()

        if(directCode.isNotEmpty()) {
            setupCalleeBranding(directCode)
        }
    }

    /**
     * A SHOWN countdown starts ticking on the first duration update, so countdown and call
     * duration start together.
     */
    internal fun updateDuration(seconds: Int) {
        val durationText = seconds.formatTime()
        val durationTextView =  view?.findViewById<TextView>(R.id.controlbar_call_duration)

        if (durationTextView != null) {
            durationTextView.text = durationText
        }

        if(multipartyCountdownStatus == MultipartyCountdown.SHOWN) {
            startMultipartyCountdown()
        }
    }

    private fun updateCodeText() {
        view!!.findViewById<TextView>(R.id.controlbar_code).text = String.format(getString(R.string.grv_call_code_placeholder), callCode)
    }

    /**
     * The lock is hidden during a one-millisecond move to x 0 and shown again when it ends.
     */
    private fun moveRoomLockLeft() {
        view!!.findViewById<ImageView>(R.id.controlbar_lock).beInvisible()
        view!!.findViewById<ImageView>(R.id.controlbar_lock).animate()
                .setDuration(1)
                .x(0f)
                .withEndAction {
                    view!!.findViewById<ImageView>(R.id.controlbar_lock).beVisible()
                }
    }

    /**
     * Only the SENDER layout mirrors, and only with the front camera; in multiparty the drag
     * renderer mirrors too.
     */
    private fun handleMirrors() {
        for((channel, callLayout) in participantLayouts) {
            callLayout.renderer.setMirror(channel == SENDER && activity.peerController.isFrontCamera)
        }

        if(isMultiparty) {
            dragLayout.renderer.setMirror(activity.peerController.isFrontCamera)
        }
    }

    private val isSenderMaximized: Boolean
        get() = maximizedChannel == SENDER

    /**
     * Creates a stripe tile, scrolls the stripe to it once laid out, registers it in both maps and
     * shows progress dots until video arrives.
     */
    private fun addLayoutToStripe(channel: String): CallLayout {
        logCs("CallFragment adding layout to stripe, channel $channel")

        val participantStaticLayout = activity.layoutInflater.inflate(R.layout.grv_static_renderer_layout, view!!.findViewById<LinearLayout>(R.id.call_multiparty_stripe), false) as StaticLayout
        participantStaticLayout.setIsOnStripe()

        val scrollView = view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
        scrollView.findViewById<LinearLayout>(R.id.call_multiparty_stripe).addView(participantStaticLayout)
        // The listener removes itself, so the scroll happens once for this tile.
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

        // Initialized with video off; remoteMediaStreamChanged routes video to it later.
        participantStaticLayout.initialize(activity, activity.rootEglBase!!.eglBaseContext, false)
        participantStaticLayout.setOnClickListener {
            maximizeStaticLayout(channel)
        }
        participantStaticLayout.toggleMutedIconVisibility(isMultiparty && muteStates[channel] == true)

        // Connected tiles get their participant color; its background then starts fully
        // transparent.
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

    /**
     * Ignored for the channel already maximized, and only acts when the current maximized channel
     * is SENDER or a stripe tile.
     */
    private fun maximizeStaticLayout(channel: String) {
        logCs("CallFragment maximize static layout $channel")
        if(channel == maximizedChannel) {
            return
        }

        // With our own link fine, the warning follows the new channel: shown if it is still marked
        // disconnected.
        if((maximizedChannel == SENDER || stripeLayouts.containsKey(maximizedChannel))) {
            if(isOurConnectionOK) {
                val maximizedDisconnected = disconnectedIds.contains(channel)
                view!!.findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeInIf(maximizedDisconnected)
            }

            // SENDER is pointed back at the drag layout before the maximized renderer is
            // reassigned.
            participantLayouts[SENDER] = dragLayout
            val oldMaximizedChannel = maximizedChannel
            releaseMaximizedRenderer()

            // The chosen channel's stream goes to the maximized renderer before bookkeeping
            // changes.
            activity.peerController.updateStreamRenderer(channel, maximizedRenderer, true)

            maximizedChannel = channel
            participantLayouts[maximizedChannel] = maximizedLayout!!
            maximizedLayout!!.hasVideo = stripeLayouts[channel]!!.hasVideo
            maximizedLayout!!.hasConnection = stripeLayouts[channel]!!.hasConnection
            maximizedLayout!!.containsLocalStream = false

            updateMaximizedRendererColor()

            // The previous channel returns to the drag layout if it was SENDER, otherwise to its
            // stripe tile.
            if(oldMaximizedChannel.isNotEmpty()) {
                participantLayouts[oldMaximizedChannel] = if (oldMaximizedChannel == SENDER) {
                    dragLayout
                } else {
                    stripeLayouts[oldMaximizedChannel]!!
                }
            }

            handleMirrors()

            // Only the newly maximized channel's tile shows the maximized marker.
            stripeLayouts.entries.forEach {
                (it.value.findViewById<View>(R.id.static_video_maximized_marker)).beVisibleIf(it.key == channel)
            }

            markMaximizedDraglayout(false)

            maximizedRenderer.toggleForceFit(channel in screenSharingChannels)
        }
    }

    /**
     * In one-to-one calls the stream is looked up on the SENDER connection; see
     * getReceiverPeerConnectionChannel.
     */
    private fun releaseMaximizedRenderer() {
        logCs("CallFragment releasing maximized renderer")
        activity.peerController.releasePeerConnectionRenderer(Companion.getReceiverPeerConnectionChannel(maximizedChannel), maximizedRenderer)
    }

    /**
     * Dark when video covers it, the participant is disconnected or our own link is down;
     * otherwise the maximized channel's color, which must exist.
     */
    private fun updateMaximizedRendererColor() {
        logCs("CallFragment update maximized renderer color. Channel $maximizedChannel, layout $maximizedLayout")
        val colorMaximizedStaticLayout = if (maximizedLayout!!.hasVideo || !maximizedLayout!!.hasConnection || !isOurConnectionOK) {
            getDarkAvatarColor()
        } else {
            participantColors[maximizedChannel]!!
        }
        maximizedLayout!!.findViewById<StaticLayout>(R.id.static_video_percent_layout).background = ColorDrawable(colorMaximizedStaticLayout)
    }

    /**
     * Inflates the hints once, shifts its top items by the status bar height, hides the waiting
     * overlay and hides itself on tap or after ten seconds.
     */
    internal fun showShuffleHints() {
        logCs("CallFragment show shuffle hints")

        view!!.findViewById<ViewStub>(R.id.shuffle_hints_stub).inflate() // Create view

        // We are going to display the shuffle hints over the local video.
        // So we must add the status bar size to all the Y's
        val statusBarHeight = context!!.statusBarHeight
        view!!.findViewById<ImageView>(R.id.shuffle_hints_report_user).run { y += statusBarHeight }
        view!!.findViewById<ImageView>(R.id.shuffle_hints_top_arrow).run { y += statusBarHeight }
        view!!.findViewById<ImageView>(R.id.shuffle_hints_top_text).run { y += statusBarHeight }

        // Hide shuffle waiting view
        view!!.findViewById<ShuffleWaitingView>(R.id.shuffle_waiting_view)?.let { it.beGone() }

        view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder)?.setOnClickListener { hideShuffleHints() }
        // checkShouldShowTopAd stays false while the hints are visible, so banners wait until they
        // are gone.
        shuffleHintsHandler.postDelayed({ hideShuffleHints() }, SHUFFLE_HINTS_HIDE_DELAY)
    }

    /**
     * Hiding the hints is what sends join and starts pinging, so a shuffle call proceeds only
     * after this runs.
     */
    private fun hideShuffleHints() {
        logCs("CallFragment hide shuffle hints")

        if (activity.isDestroyed) return

        shuffleHintsHandler.removeCallbacksAndMessages(null)
        view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder)?.let { it.beGone() }
        view!!.findViewById<ShuffleWaitingView>(R.id.shuffle_waiting_view).beVisible()
        activity.sendJoin()
        activity.schedulePing()

        checkShouldShowTopAd()
    }

    /**
     * Video controls are disabled until renegotiation ends.
     */
    internal fun onRenegotiationStarted(channel: String) {
        updateVideoButtons(false)
    }

    internal fun onRenegotiationEnded(channel: String) {
        updateVideoButtons(true)
    }

    /**
     * time arrives in milliseconds, e.g. 90000 shows 1:30 style text for 90 seconds; a new time
     * while already SHOWN or TICKING is ignored.
     */
    internal fun onCallTimeoutChanged(message: WebSocketMessage) {
        if (message.time == null) {
            view!!.findViewById<TextView>(R.id.multiparty_countdown).fadeOut()
            multipartyCountdownStatus = MultipartyCountdown.HIDDEN
        } else if (multipartyCountdownStatus == MultipartyCountdown.HIDDEN) {
            multipartyCountdownStatus = MultipartyCountdown.SHOWN
            multipartyCountdownSeconds = message.time!! / 1000
            view!!.findViewById<TextView>(R.id.multiparty_countdown).text = Html.fromHtml(
                    String.format(getString(R.string.grv_peer_to_peer_countdown), multipartyCountdownSeconds.formatTime()))
            view!!.findViewById<TextView>(R.id.multiparty_countdown).x = multipartyCountdownX
            view!!.findViewById<TextView>(R.id.multiparty_countdown).fadeIn()
        }
    }

    /**
     * Ticks every second, showing the current value then decrementing, until a tick sees HIDDEN;
     * binding ties the subscription to the activity.
     */
    private fun startMultipartyCountdown() {
        multipartyCountdownStatus = MultipartyCountdown.TICKING

        activity.bind(Observable.interval(1, TimeUnit.SECONDS).timeInterval().takeUntil { multipartyCountdownStatus == MultipartyCountdown.HIDDEN }, Action1 {
            view!!.findViewById<TextView>(R.id.multiparty_countdown)?.text =
                    Html.fromHtml(String.format(getString(R.string.grv_peer_to_peer_countdown), multipartyCountdownSeconds.formatTime()))
            multipartyCountdownSeconds--
        })
    }

    /**
     * The local flag flips immediately; onRoomLockChanged applies the icon and layout.
     */
    private fun toggleRoomLock() {
        isRoomLocked = !isRoomLocked
        activity.sendRoomLockChanged(isRoomLocked)
    }

    /**
     * Locked: the share button fades, then the lock slides to x 0 in LTR or past the share button
     * and code in RTL; unlocked moves it back and fades the others in.
     */
    internal fun onRoomLockChanged(locked: Boolean) {
        if (!isAdded) return

        isRoomLocked = locked

        if (locked) {
            view!!.findViewById<ImageView>(R.id.controlbar_lock).setImageResource(R.drawable.grv_ic_locked)
            view!!.findViewById<TextView>(R.id.controlbar_code).fadeOut()
            view!!.findViewById<ImageView>(R.id.controlbar_share).animate().alpha(0f).withEndAction {
                view!!.findViewById<ImageView>(R.id.controlbar_share)?.let { it.beInvisible() }
                view!!.findViewById<ImageView>(R.id.controlbar_lock)?.animate()?.setDuration(300)?.x(
                        if (context!!.isLTRLayout) {
                            0f
                        } else {
                            view!!.findViewById<ImageView>(R.id.controlbar_share).width.toFloat() +
                                    view!!.findViewById<TextView>(R.id.controlbar_code).width + context!!.activityMargin
                        })
            }
        } else {
            view!!.findViewById<ImageView>(R.id.controlbar_lock).setImageResource(R.drawable.grv_ic_unlocked)
            view!!.findViewById<ImageView>(R.id.controlbar_lock).animate().setDuration(300)
                    .x(if (context!!.isLTRLayout) view!!.findViewById<ImageView>(R.id.controlbar_share).right.toFloat() else 0f)
            view!!.findViewById<TextView>(R.id.controlbar_code).fadeIn()
            view!!.findViewById<ImageView>(R.id.controlbar_share).fadeIn()
        }
    }

    /**
     * fit mode force-fits that channel's renderer; any other mode clears force-fit on both drag
     * and maximized renderers; one-to-one messages map to the single remote.
     */
    internal fun updateFitting(message: WebSocketMessage) {
        var channel = message.channel!!

        if (!isMultiparty) {
            channel = nonSenderChannel
        }

        if (message.mode == "fit") {
            screenSharingChannels.add(channel)
            getRendererForChannel(channel).toggleForceFit(true)
        } else {
            screenSharingChannels.remove(channel)
            dragRenderer.toggleForceFit(false)
            maximizedRenderer.toggleForceFit(false)
        }

        // Marks the SENDER connection's SDP observer as having a changed stream.
        activity.peerController.getPeerConnection(SENDER)?.sdpObserver?.streamChanged = true
    }

    internal fun setupCalleeBranding(username: String) {
        logCs("CallFragment setup callee branding")
        // Branding is fetched on a new thread; UI changes come back through runOnUiThread.
        Thread(SetupCalleeBranding(this, username)).start()
    }

    private fun setupCalleeLogo(url: String?) {
        if (url != null && url.isNotEmpty()) {
            view!!.findViewById<ImageView>(R.id.direct_call_callee_avatar).beVisible()
            Glide.with(context!!).load(url).into(view!!.findViewById<ImageView>(R.id.direct_call_callee_avatar))
        }
    }

    /**
     * The background is cropped to the real screen size, and the url is stored for reloads after
     * rotation.
     */
    private fun setupCalleeBackground(url: String?) {
        if (url != null && url.isNotEmpty()) {
            calleeBackgroundUrl = url
            view!!.findViewById<ImageView>(R.id.direct_call_callee_background).beVisible()
            Glide.with(context!!).load(url).apply(RequestOptions().centerCrop().override(context!!.realScreenSize.x, context!!.realScreenSize.y))
                    .into(view!!.findViewById<ImageView>(R.id.direct_call_callee_background))
        }
    }

    /**
     * Replaces any earlier banner with a new smart banner below the status bar; when loaded it is
     * kept only if checkShouldShowTopAd still passes.
     */
    private fun createAd() {
        if (!activity.isOurApp()) return

        if (checkShouldShowTopAd() && !isAdLoading) {
            topAdView?.destroy()

            // The old banner is removed before the new one is added, so at most one sits in the
            // holder.
            holder!!.findViewById<FrameLayout>(R.id.top_ad_holder).removeView(topAdView)

            isAdLoading = true

            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (context!!.navigationBarRight) params.rightMargin = context!!.navigationBarSize.x

            val adView = AdView(context).apply {
                beVisible()

                adSize = AdSize.SMART_BANNER
                adUnitId = getString(if (CallActivity.isGalrinexApp) R.string.grv_top_ad_unit_id else R.string.grv_top_ad_unit_id_shuffle)
                y = context!!.statusBarHeight.toFloat()

                layoutParams = params
            }

            holder!!.findViewById<FrameLayout>(R.id.top_ad_holder).addView(adView)
            adView.loadAd(AdRequest.Builder().build())
            topAdView = adView

            topAdView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The load can finish after the screen is gone or the banner was replaced, so
                    // state is rechecked first.
                    if (!activity.isDestroyed && context != null && isAdded && topAdView != null) {
                        isAdLoading = false
                        if (checkShouldShowTopAd()) {
                            adLoaded()
                        } else {
                            hideAd()
                        }
                    }
                }
            }
        }
    }

    private fun tryShowAd() {
        if (checkShouldShowTopAd()) {
            setupAd()
        }
    }

    /**
     * Banners show only for non-pro users before ICE connects, not in direct-code calls, not in
     * small-screen landscape and not while shuffle hints are visible.
     */
    private fun checkShouldShowTopAd(): Boolean {
        return shouldShowTopAd && !activity.isDestroyed && !CallActivity.iceConnected &&
                (context!!.portrait || !context!!.smallScreen) && !activity.isDirectCode &&
                (view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder) == null || view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder).isGone)
    }

    /**
     * Any exception ends the run without touching the UI; logo and background are applied
     * separately when present.
     */
    private inner class SetupCalleeBranding internal constructor(private val fragment: CallFragment, private val username: String?) : Runnable {
        override fun run() {
            try {
                val apiResponse = BrandingWorker(activity).getCalleeBranding(activity.code, username)

                if (apiResponse.branding?.logo != null) {
                    activity.runOnUiThread { fragment.setupCalleeLogo(apiResponse.branding?.logo) }
                }

                if (apiResponse.branding?.background != null) {
                    activity.runOnUiThread { fragment.setupCalleeBackground(apiResponse.branding?.background) }
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * Chooses the Mobile Ads app id by app flag; with neither flag the id is empty and no banner
     * is created.
     */
    private fun setupAd() {
        val appId = if (CallActivity.isGalrinexApp)
            "YOUR_GALRINEX_ADMOB_APP_ID"
        else if (CallActivity.isShuffleApp) {
            "YOUR_SHUFFLE_ADMOB_APP_ID"
        } else
            ""
        if (appId.isNotEmpty()) {
            MobileAds.initialize(context, appId)
            createAd()
        }
    }

    /**
     * The banner height is published on CallActivity so the preview can recalc, and the control
     * bar slides below it.
     */
    private fun adLoaded() {
        CallActivity.topAdHeight = topAdView?.height ?: 0
        dragLayout.recalculatePosition()
        view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate()
                .y(CallActivity.topAdHeight.toFloat())
    }

    /**
     * Only a visible banner is paused and hidden; topAdHeight goes back to 0 and the control bar
     * returns to the top.
     */
    internal fun hideAd(animate: Boolean = true) {
        if (topAdView?.isVisible == true) {
            topAdView?.pause()

            if (animate) {
                topAdView?.fadeOut()
            } else {
                topAdView?.beInvisible()
            }

            CallActivity.topAdHeight = 0
            dragLayout.recalculatePosition()
            view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate().y(0F)
        }
    }

    /**
     * For non-pro users of this app only, and never while an interstitial is loaded or loading.
     */
    private fun setupInterstitialAd() {
        if (!activity.isOurApp()) return

        // Setup interstitial ad.
        if (!activity.isUserPro) {
            if (interstitialAd?.isLoaded == true || interstitialAd?.isLoading == true)
                return

            // Show interstitial ad randomly (10% chance to show)
            val chance: Int
            val now = System.currentTimeMillis()
            // Millisecond clock mod 10, e.g. 12345 gives 5 and returns, 12340 gives 0 and loads an
            // ad.
            chance = (now % 10).toInt()
            if (chance != 0) return

            interstitialAd = InterstitialAd(context)
            interstitialAd!!.adUnitId = if (CallActivity.isGalrinexApp)
                getString(R.string.grv_interstitial_ad_unit_id)
            else
                getString(R.string.grv_interstitial_ad_unit_id_shuffle)

            // Closing the interstitial is reported to the activity.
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

    /**
     * Picks the chat view for the screen size and orientation, reopens chat if it was open,
     * replays messages, then re-places paddings, scale types, corner items and the banner.
     */
    private fun handleOrientation(firstInit: Boolean) {
        "CallFragment orientation set to ${if (context!!.portrait) "portrait" else "landscape"}".logCs()

        // Only screens at least 600 dp wide that include a sidebar use it, and then only in
        // landscape.
        if (context!!.swWidth >= 600 && view!!.findViewById<View>(R.id.chat_sidebar) != null) {
            val chatSidebar = view!!.findViewById<View>(R.id.chat_sidebar)
            val button = chatSidebar.findViewById<Button>(R.id.chat_screen_send_btn)
            button.setTextColor(resources.getColor(R.color.grv_galrinex_green))

            // Whether chat was open is read from the old chatView before it is replaced.
            var chatWasOpened = false
            if (!firstInit && isFragmentVisible)
                chatWasOpened = chatView.isVisible

            this.chatView = if (context!!.landscape)
                view!!.findViewById<ChatView>(R.id.chat_sidebar)
            else
                view!!.findViewById<ChatView>(R.id.chat_transparent)

            // Both chat views are closed and the maximized layout returns to full width, then chat
            // reopens in its new form if it was open.
            if (isFragmentVisible) {
                view!!.findViewById<ChatView>(R.id.chat_sidebar).isTransparent = false
                view!!.findViewById<View>(R.id.chat_sidebar)?.beGone()
                returnFromChat()
                view!!.findViewById<View>(R.id.chat_transparent).beGone()

                maximizedLayout!!.layoutParams.width = context!!.usableScreenSize.x
                if (chatWasOpened) {
                    fullscreenToggled(false)
                    goToChat()
                }
                if (!firstInit) recheckCornerItems()
            }
        } else {
            this.chatView = view!!.findViewById<ChatView>(R.id.chat_transparent)
        }
        // The new chat view is bound to this fragment and refilled from chatMessages.
        this.chatView.callFragment = this
        this.chatView.addChatMessages(chatMessages)

        // Small landscape screens hide the banner without animation.
        if (context!!.landscape) {
            if (context!!.smallScreen) {
                hideAd(false)
            }
        }

        if (view!!.findViewById<ImageView>(R.id.shuffle_hints_bottom_arrow) != null) {
            // Smaller screens move the bottom hint arrow to 100 px below its anchor in portrait,
            // 48 px in landscape, as converted by px.
            if (context!!.smallerScreens) {
                (view!!.findViewById<ImageView>(R.id.shuffle_hints_bottom_arrow).layoutParams as RelativeLayout.LayoutParams).topMargin = if (context!!.portrait) context!!.px(100) else context!!.px(48)
            }
        }

        setupPaddings()
        recheckScaleTypes()

        // After the first setup, the preview takes the current fullscreen flag and re-places
        // itself.
        if (!firstInit && isFragmentVisible) {
            dragLayout.fullscreen = fullscreen
            refreshDragLayoutPosition()
        }

        checkCallDurationVisibility()

        // Position the indicator once it has been laid out, then stop listening
        view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            // Needs the indicator's measured width, so it runs from layout and removes itself
            // after the first pass.
            override fun onGlobalLayout() {
                moveRecordingOrReportIndicatorX()

                val indicator = view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator)
                if (indicator != null) {
                    val viewTreeObserver = indicator.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })

        if (isFragmentVisible) refreshAppParticipants()
        // Clearing the flag lets createAd always rebuild the banner for the new orientation.
        isAdLoading = false
        createAd()

        setupCalleeBackground(calleeBackgroundUrl)
    }

    /**
     * Gives every renderer the new device orientation and rechecks its scale type; in multiparty
     * the maximized renderer is redone as well.
     */
    private fun recheckScaleTypes() {
        participantLayouts.values.forEach { layout ->
            val renderer = layout.renderer
            renderer.deviceOrientation = renderer.context.orientationInt
            renderer.recheckScaleType()
        }
        if (isMultiparty) {
            val maximizedRenderer = maximizedRenderer
            maximizedRenderer.deviceOrientation = maximizedRenderer.context.orientationInt
            maximizedRenderer.recheckScaleType()
        }
    }

    /**
     * Hidden before ICE connects; afterwards hidden only on smaller screens in portrait.
     */
    private fun checkCallDurationVisibility() {
        view!!.findViewById<TextView>(R.id.controlbar_call_duration).beGoneIf(
                if (CallActivity.iceConnected) context!!.smallerScreens && context!!.portrait else true
        )
    }

    /**
     * Pads controls for the status bar on top and a right-side navigation bar; the button row's
     * bottom padding is the activity margin in portrait or with a bottom bar, else the small
     * margin.
     */
    private fun setupPaddings() {
        val navigationBar = if (context!!.navigationBarRight) context!!.navigationBarSize.x else 0

        var callActions = view!!.findViewById<View>(R.id.call_actions)
        callActions.setPadding(callActions.paddingLeft, callActions.context.statusBarHeight, navigationBar, callActions.context.navigationBarHeight)

        var topControlBar = view!!.findViewById<View>(R.id.top_controlbar)
        topControlBar.setPadding(topControlBar.paddingLeft, topControlBar.paddingTop, navigationBar, topControlBar.paddingBottom)

        var chatTransparent = view!!.findViewById<View>(R.id.chat_transparent)
        chatTransparent.setPadding(chatTransparent.paddingLeft, chatTransparent.paddingTop, navigationBar, chatTransparent.paddingBottom)

        val bottomMargin: Int = (if (context!!.portrait || context!!.navigationBarBottom) context!!.activityMargin else context!!.smallMargin).toInt()
        var buttonsCallLayout = view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout)
        buttonsCallLayout.setPadding(buttonsCallLayout.paddingLeft, buttonsCallLayout.paddingTop, buttonsCallLayout.paddingRight, bottomMargin)

        var controlbarGradient = view!!.findViewById<ImageView>(R.id.controlbar_gradient)
        (controlbarGradient.layoutParams as FrameLayout.LayoutParams).topMargin = context!!.statusBarHeight
    }

    /**
     * Camera, recording and video toggles share the enabled state during renegotiation.
     */
    private fun updateVideoButtons(enable: Boolean) {
        view!!.findViewById<ImageView>(R.id.button_disable_video_call).isEnabled = enable
        view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).isEnabled = enable
        view!!.findViewById<ImageView>(R.id.controlbar_switch_camera).isEnabled = enable
    }

    /**
     * The preview draws above the maximized surface and fills its frame.
     */
    fun updateVideoView() {
        val dragRenderer = dragRenderer
        dragRenderer.setZOrderMediaOverlay(true)
        dragRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)

        handleMirrors()

        maximizedRenderer.requestLayout()
    }

    /**
     * Turning the camera off hides the preview and shows its waiting dots; turning it on only
     * shows the renderer, not the layout.
     */
    fun localCameraToggled(enabled: Boolean) {
        if (!enabled) dragLayout.beInvisible()
        dragRenderer.beVisibleIf(enabled)
        dragLayout.findViewById<FrameLayout>(R.id.video_progress_dots_holder).beGoneIf(enabled)
        updateVideoView()
    }

    /**
     * When videoCallEnabled is true with us maximized one-to-one, the remote is maximized first;
     * sender layouts change only while no recording is active.
     */
    internal fun toggleDisableVideo() {
        val enable = activity.peerController.videoCallEnabled
        if (enable && isSenderMaximized && !isMultiparty) {
            toggleSelfie(nonSenderChannel)
        }
        if (!isRecording) {
            if (enable) releaseSenderLayout() else initSenderLayout()
        }
        if (!enable) {
            // Without video our avatar is snapshotted.
            grabAvatar(SENDER)
        }
    }

    internal fun showOutdatedVersionDialog() {
        OutdatedProtocolVersionDialog(activity) {
            // Only the update choice opens the store and disconnects; any other choice is handed
            // to the debug listener.
            if (it != Galrinex.GRV_OUTDATED_PROTOCOL_UPDATE) CallActivity.debugListener?.notifyOutdatedProtocol(it) else {
                goToPlaystore()
                activity.disconnectWithoutBackgrounding()
            }
        }
    }

    private fun goToPlaystore() {
        // Opens the market URI for this app's own package.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    }

    // CB START RECORDING
    fun handleStartRecordingCallback(message: WebSocketMessage) {
        // Success moves the button to ACTIVE and reports a filename from the result plus .mp4;
        // errors set a state from the error type and report the recording state.
        if (message.error == null) {
            recordingButtonState = Recording.ACTIVE
            CallActivity.eventsListener?.recordingFilename(message.result.toString() + ".mp4")
        } else {
            RuntimeException("CallFragment start recording callback " + message.error).logCs()
            handleStartRecordingError(message.error!!)
            handleRecordingStateChange()
        }
        updateRecordingButtonState()
    }

    // CB STOP RECORDING
    fun handleStopRecordingCallback(message: WebSocketMessage) {
        // A not-recording error also counts as stopped; any other error keeps the button ACTIVE.
        if (message.error == null || message.error.isNotRecording) {
            recordingButtonState = Recording.ENABLED
        } else {
            RuntimeException("CallFragment stop recording callback " + message.error).logCs()
            recordingButtonState = Recording.ACTIVE
            handleRecordingStateChange()
        }
        updateRecordingButtonState()
    }

    private fun handleStartRecordingError(error: ErrorResponse) {
        ("Received start recording error " + error.code).logCs()
        // An error matching none of these leaves the state unchanged.
        when {
            error.isOverQuota -> {
                activity.toast(R.string.grv_rec_quota_reached)
                recordingButtonState = Recording.OVER_QUOTA
            }
            error.isAlreadyRecording -> {
                recordingButtonState = Recording.ACTIVE
            }
            error.isNotPro -> {
                recordingButtonState = Recording.DISABLED
                // Not pro or not in call hides the recording button entirely.
                view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).beInvisible()
            }
            error.isNotInCall -> {
                recordingButtonState = Recording.DISABLED
                view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).beInvisible()
            }
            error.isInternalError -> {
                recordingButtonState = Recording.ENABLED
            }
        }
    }

    // CB LEAVE A MESSAGE
    fun handleHangupCallback(message: WebSocketMessage) {
        // A token from the result opens the leave-a-message screen; anything else is only logged.
        if (message.error == null && message.result != null) {
            val token = Gson().fromJson(message.result.toString(), UnavailabilityMessagingTokenResult::class.java).unavailabilityMessagingToken
            setupLeaveAMessage(token, false)
        } else {
            RuntimeException("CallFragment hangup callback " + message.error).logCs()
        }
    }

    /**
     * Ignored before ICE connects and while a request is pending; ENABLED sends start and ACTIVE
     * sends stop, both moving to IN_PROGRESS until the callback.
     */
    private fun recordingClicked(recordingLayout: String) {
        if (CallActivity.iceConnected && recordingButtonState != Recording.IN_PROGRESS) {
            ("Recording button clicked in state " + recordingButtonState).logCs()
            when (recordingButtonState) {
                Recording.OVER_QUOTA -> {
                    activity.toast(R.string.grv_rec_quota_reached)
                }
                Recording.ENABLED -> {
                    recordingButtonState = Recording.IN_PROGRESS
                    updateRecordingButtonState()
                    activity.sendStartRecording(recordingLayout)
                }
                Recording.ACTIVE -> {
                    recordingButtonState = Recording.IN_PROGRESS
                    updateRecordingButtonState()
                    activity.sendStopRecording()
                }
                else -> {
                    // clicked while disabled, do nothing
                }
            }
        }
    }

    private fun updateRecordingIndicatorY() {
        // Indicator and description share one y, a tiny margin below getTopY.
        val toY = getTopY() + resources.getDimension(R.dimen.grv_tiny_margin)

        view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).animate().y(toY)
        view!!.findViewById<TextView>(R.id.call_recording_indicator_description).animate().y(toY)
    }

    fun toggleSDKRecording(enable: Boolean, layout: Int) {
        // Maximized layout requests FOCUSING, anything else TILED; a request matching the current
        // state does nothing.
        val recordingLayout = if (layout == Galrinex.GRV_LAYOUT_MAXIMIZED) FOCUSING else TILED
        if (enable && recordingButtonState == Recording.ENABLED) {
            recordingClicked(recordingLayout)
        } else if (!enable && recordingButtonState == Recording.ACTIVE) {
            recordingClicked(recordingLayout)
        }
    }

    fun handleGetStatusCallback(message: WebSocketMessage) {
        if (message.error == null && message.result != null) {
            val getStatusResult = Gson().fromJson(message.result.toString(), GetStatusResult::class.java)
            // Our channel id and reconnection timeout come from the status result; a failure
            // leaves the previous values.
            ownChannel = getStatusResult.id
            reconnectionTimeout = getStatusResult.reconnectionTimeout
        } else {
            RuntimeException("CallFragment get status callback " + message.error).logCs()
        }
    }

    /**
     * Fullscreen uses the activity margin; otherwise below the status bar plus either a normal
     * margin over the transparent chat or the control bar height.
     */
    private fun getTopY() = if (fullscreen) {
        context!!.activityMargin
    } else {
        context!!.statusBarHeight +
                if (isTransparentChatVisible) context!!.normalMargin else context!!.controlbarHeight
    }

    fun updateRecordingIds(ids: Array<String>?) {
        // Null is ignored; an empty array means nobody records.
        if (ids == null) {
            return
        }
        isRecording = ids.isNotEmpty()
        // Compares with the old list before replacing it, e.g. [] to [a] plays the sound and shows
        // the indicator, [a,b] to [a] changes nothing, [a] to [] hides it.
        toggleRecordingIndicatorVisibility(ids.size > recordingIds.size)
        recordingIds = ids
        if (isRecording) {
            areChannelsSplit = true
        }
        handleRecordingStateChange()
    }

    private fun handleRecordingStateChange() {
        // Listeners get whether we record and whether someone else does.
        CallActivity.eventsListener?.recordingStateChanged(recordingIds.contains(ownChannel), isOtherSideRecording())
    }

    private fun isOtherSideRecording(): Boolean {
        // [own] gives false, [other] gives true, and any two ids give true.
        return recordingIds.isNotEmpty() && (recordingIds.size >= 2 || !recordingIds.contains(ownChannel))
    }

    private fun toggleRecordingIndicatorVisibility(addNew: Boolean) {
        ("Toggle recording indicator visibility. addNew? " + addNew).logCs()
        if (addNew) {
            activity.playRecordingSound()
            view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).resetPulses()
            view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).fadeIn()
        } else if (!isRecording) {
            view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).fadeOut()
            view!!.findViewById<TextView>(R.id.call_recording_indicator_description).fadeOut()
        }
    }

    /**
     * The button is dimmed when disabled or over quota, shows a square while ACTIVE and a circle
     * otherwise, and pulses only while IN_PROGRESS.
     */
    fun updateRecordingButtonState() {
        ("Updating recording button state to " + recordingButtonState).logCs()

        view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).beOpaqueIf(!isRecordingButtonDisabled())

        view!!.findViewById<ImageView>(R.id.controlbar_recording_content).background = when (recordingButtonState) {
            Recording.ACTIVE -> resources.getDrawable(R.drawable.grv_recording_content_square)
            else -> resources.getDrawable(R.drawable.grv_recording_content_circle)
        }

        if (recordingButtonState == Recording.IN_PROGRESS) {
            view!!.findViewById<ImageView>(R.id.controlbar_recording_content).startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.grv_recording_pulsing))
        } else {
            view!!.findViewById<ImageView>(R.id.controlbar_recording_content).clearAnimation()
        }
    }

    private fun isRecordingButtonDisabled(): Boolean {
        return recordingButtonState == Recording.DISABLED || recordingButtonState == Recording.OVER_QUOTA
    }

    fun updateRecordingSpaceState(state: String?) {
        // Only full moves the button to OVER_QUOTA; other states leave it alone.
        if (state == "full") {
            recordingButtonState = Recording.OVER_QUOTA
            updateRecordingButtonState()
        }
    }

    private fun releaseSenderLayout() {
        // In multiparty with us maximized, a remote is maximized before the SENDER layout is
        // released.
        if (isMultiparty && isSenderMaximized) {
            maximizeStaticLayout(nonSenderChannel)
        }
        participantLayouts[SENDER]!!.release()
    }

    private fun initSenderLayout() {
        // Throws if SENDER has no layout.
        participantLayouts[SENDER]!!.initialize(activity, activity.rootEglBase!!.eglBaseContext, true)
    }

    private fun getLayoutChannel(layout: CallLayout): String {
        // First channel mapped to the layout, or empty when none is.
        return participantLayouts.entries.find { it.value == layout }?.key.orEmpty()
    }

    /**
     * Runs on the UI thread and only once a maximized channel exists; it recolors all tiles and
     * the maximized view, sets connection flags and shows or hides the local warning.
     */
    internal fun notifySocketConnectionStatusChanged(isConnectionOK: Boolean) {
        activity.runOnUiThread {
            if (isAdded && maximizedChannel.isNotEmpty()) {
                isOurConnectionOK = isConnectionOK

                for (layout in participantLayouts.values) {
                    layout.hasConnection = isConnectionOK
                }

                for ((channel, stripeLayout) in stripeLayouts) {
                    stripeLayout.hasConnection = isConnectionOK
                    val color = if (isConnectionOK) participantColors[channel]!! else getDarkAvatarColor()
                    stripeLayout.findViewById<View>(R.id.static_video_percent_layout).background = ColorDrawable(color)
                }

                // The maximized view gets the participant color only when connected and without
                // video; otherwise dark.
                val color = if (isConnectionOK && maximizedLayout?.hasVideo == false) {
                    participantColors[maximizedChannel]!!
                } else {
                    getDarkAvatarColor()
                }
                maximizedLayout?.findViewById<View>(R.id.static_video_percent_layout)?.background = ColorDrawable(color)
                maximizedLayout?.hasConnection = isConnectionOK

                // In one-to-one calls with us maximized the preview holds the remote, so its flag
                // is left alone.
                if (!isSenderMaximized || isMultiparty) {
                    dragLayout.hasConnection = isConnectionOK
                }

                chatView.setConnectionStatus(isConnectionOK)

                toggleReconnectionWarning(isConnectionOK, true)
                view!!.findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeInIf(!isConnectionOK)
            }
        }
    }

    internal fun remoteMediaStreamChanged(hasVideo: Boolean, channel: String) {
        // Streams for unknown channels are ignored.
        if (!participantChannels.contains(channel)) return

        // In one-to-one calls every remote stream belongs to the single non-sender layout
        val layoutChannel = when {
            // Split channels map one to one; otherwise the stream belongs to the single remote
            // layout.
            isMultipartyOrRecording -> channel
            else -> nonSenderChannel
        }

        participantLayouts[layoutChannel]!!.hasVideo = hasVideo
        stripeLayouts[layoutChannel]?.hasVideo = hasVideo

        streamsChanged()

        when {
            hasVideo -> grabAvatar(layoutChannel)
        }

        when {
            // A remote maximized view takes the stream's video flag too.
            channel == maximizedChannel && !isSenderMaximized -> maximizedLayout!!.hasVideo = hasVideo
        }

        when {
            isMultiparty -> {
                when {
                    // The first remote video in multiparty copies the original remote onto the
                    // stripe with its renderer, mute icon and maximized marker.
                    !wasInitialAddedOnStripe -> {
                        val initialChannel = nonSenderChannel
                        addLayoutToStripe(initialChannel)

                        activity.peerController.updateStreamRenderer(initialChannel,
                                stripeLayouts[initialChannel]!!.renderer, true)
                        stripeLayouts[initialChannel]!!.toggleMutedIconVisibility(
                                isMultiparty && muteStates[initialChannel] == true)
                        stripeLayouts[initialChannel]!!
                                .findViewById<ImageView>(R.id.static_video_maximized_marker).beVisible()
                        (stripeLayouts[initialChannel] as StaticLayout).stopProgressDots()

                        wasInitialAddedOnStripe = true
                        maximizedRenderer.toggleForceFit(screenSharingChannels.contains(initialChannel))
                    }

                    // A maximized channel gets its stream on the maximized renderer when its tile
                    // is the registered layout, otherwise on its tile.
                    layoutChannel == maximizedChannel -> {
                        val layout = if (stripeLayouts[channel] == participantLayouts[channel]) {
                            maximizedLayout
                        } else {
                            stripeLayouts[channel]
                        }
                        activity.peerController.updateStreamRenderer(channel, layout!!.renderer, true)
                    }
                }
            }
        }

        when {
            // Any stream change for a stripe channel ends that tile's progress dots.
            isMultiparty && stripeLayouts[layoutChannel] is StaticLayout ->
                (stripeLayouts[layoutChannel] as StaticLayout).stopProgressDots()
        }

        when {
            layoutChannel == maximizedChannel -> updateMaximizedRendererColor()
        }
    }

    private fun toggleChat() {
        // Chat toggles only after ICE connects; on tablet landscape the preview rechecks its
        // bounds after the sidebar changes.
        if (!CallActivity.iceConnected) return

        when {
            chatView.isVisible -> returnFromChat()
            else -> goToChat()
        }

        when {
            isTabletLandscape() -> dragLayout.checkBounds(false)
        }
    }

    /**
     * Sidebar mode takes a third of the width and force-fits video; otherwise the stripe and
     * control bar hide, and chat waits for the layout listener if no margin was set yet.
     */
    private fun goToChat() {
        "CallFragment goToChat".logCs()

        activity.checkProximitySensor()

        when {
            isTabletLandscape() -> {
                val sidebar = view!!.findViewById<View>(R.id.chat_sidebar)
                val params = sidebar.layoutParams
                // For a 1920 px screen the sidebar and sidebarChatWidth become 640 px.
                params.width = context!!.metrics.widthPixels / 3
                updateSidebarChatWidth(context!!.metrics.widthPixels / 3)

                dragRenderer.toggleForceFit(true)
                maximizedRenderer.toggleForceFit(true)
                maximizedRenderer.requestLayout()
            }

            else -> {
                toggleMultipartyStripeVisibility(false)
                view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate().alpha(0f)
                view!!.findViewById<ImageView>(R.id.controlbar_gradient).fadeOut()

                when {
                    wasChatBottomMarginSet -> chatView.beVisible()
                }
            }
        }

        activity.shouldHideUINext(isTabletLandscape())

        recheckCornerItems()

        view!!.findViewById<ImageView>(R.id.button_chat).setImageResource(R.drawable.grv_ic_chat_active)
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).clearAnimation()
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).beInvisible()
        view!!.findViewById<ImageView>(R.id.button_chat).isActivated = true

        val fragmentLayout = view!!.findViewById<FrameLayout>(R.id.call_inner_frame)
        fragmentLayout.isClickable = true

        dragLayout.recalculatePosition()

        // Each layout pass re-applies keyboard-dependent layout: hides call actions for the
        // transparent chat, or resizes the maximized layout next to the sidebar.
        view!!.findViewById<RecyclerListView>(R.id.chat_messages).viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        chatLayoutListener = this

                        // Passes while the fragment is hidden leave the layout alone.
                        if (!isFragmentVisible) return

                        val isKeyboardVisible = this@CallFragment.isKeyboardVisible

                        when {
                            chatView == view!!.findViewById<View>(R.id.chat_transparent) -> {
                                view!!.findViewById<ImageView>(R.id.controlbar_call_report).fadeOut()
                                view!!.findViewById<View>(R.id.call_actions).beGoneIf(isKeyboardVisible)

                                activity.checkProximitySensor()
                            }

                            else -> {
                                val fragmentLayout = view!!.findViewById<FrameLayout>(R.id.call_inner_frame)
                                // With the sidebar, taps outside hide the keyboard only while it
                                // is open.
                                fragmentLayout.isClickable = isKeyboardVisible

                                val params = maximizedLayout!!.layoutParams
                                params.width = context!!.usableScreenSize.x - chatView.width

                                maximizedRenderer.recheckScaleType()
                                updateSidebarChatWidth(chatView.width)

                                when {
                                    view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                                            .isVisible -> {
                                        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                                                .animate().x(stripeX)
                                    }
                                }
                            }
                        }

                        setBottomChatMargin()

                        chatView.beVisible()
                    }
                })
    }

    /**
     * Closes chat in either form, restores widths, force-fit, controls, stripe and the chat
     * button, and removes the stored layout listener.
     */
    internal fun returnFromChat() {
        "CallFragment returnFromChat".logCs()

        activity.showSystemUi()
        activity.hideKeyboard()

        chatView.beGone()

        activity.checkProximitySensor()

        updateSidebarChatWidth(0)

        when {
            isTabletLandscape() -> {
                view!!.findViewById<View>(R.id.chat_sidebar).layoutParams.width = 0

                maximizedLayout!!.layoutParams.width = context!!.usableScreenSize.x

                dragLayout.requestLayout()

                when {
                    // Force-fit stays on while the maximized channel is in fit mode.
                    !screenSharingChannels.contains(maximizedChannel) -> {
                        dragRenderer.toggleForceFit(false)
                        maximizedRenderer.toggleForceFit(false)
                    }
                }
                maximizedRenderer.requestLayout()

                when {
                    view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                            .isVisible -> {
                        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                                .animate().x(stripeX)
                    }
                }
            }

            else -> {
                when {
                    isMultiparty -> toggleMultipartyStripeVisibility(true)
                }
            }
        }

        dragLayout.recalculatePosition()

        recheckCornerItems()

        activity.shouldHideUINext(true)

        view!!.findViewById<ImageView>(R.id.button_chat).setImageResource(R.drawable.grv_ic_chat)
        view!!.findViewById<ImageView>(R.id.button_chat).isActivated = false
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).clearAnimation()
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).beInvisible()

        view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate().alpha(1f)
        view!!.findViewById<ImageView>(R.id.controlbar_gradient).fadeIn()
        view!!.findViewById<View>(R.id.call_actions).beVisible()

        view!!.findViewById<RecyclerListView>(R.id.chat_messages).viewTreeObserver
                .removeOnGlobalLayoutListener(chatLayoutListener)

        val fragmentLayout = view!!.findViewById<FrameLayout>(R.id.call_inner_frame)
        fragmentLayout.isClickable = false

        when {
            // The shuffle report button returns only when visible and connected.
            activity.isShuffleCall && isFragmentVisible && CallActivity.iceConnected -> {
                view!!.findViewById<ImageView>(R.id.controlbar_call_report).fadeIn()
            }
        }
    }

    /**
     * True only when the transparent chat, not the sidebar, is the chat view and visible.
     */
    internal val isTransparentChatVisible get() = chatView == view!!.findViewById<View>(R.id.chat_transparent) &&
            chatView.isVisible

    private fun toggleMultipartyStripeVisibility(visible: Boolean) {
        // Hiding moves the stripe to twice the screen height, off-screen, as well as hiding it.
        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).y =
                when {
                    visible -> stripeY
                    else -> context!!.realScreenSize.y * 2f
                }
        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).beVisibleIf(visible)
    }

    internal fun chatMessageReceived(chatMessage: ChatMessage) {
        chatMessages.add(chatMessage)
        chatView.handleMessage(chatMessage)

        when {
            // Unread messages swap the chat icon and pulse the button while chat is closed.
            !isChatVisible() -> {
                view!!.findViewById<ImageView>(R.id.button_chat)
                        .setImageResource(R.drawable.grv_ic_chat_unread)
                view!!.findViewById<ImageView>(R.id.button_chat_pulse).beVisible()
                view!!.findViewById<ImageView>(R.id.button_chat_pulse).startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.grv_chat_indicator_pulsing)
                )
            }
        }
    }

    internal fun sendChatMessage(chatMessage: ChatMessage) {
        // Stored before sending, so the message survives a chat view swap.
        chatMessages.add(chatMessage)
        activity.sendChatMessage(chatMessage)
    }

    /*
        Chat methods | end
    */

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

        // Parts are compared as strings, left to right; e.g. 1.2 against 1.3 returns 1.2, while
        // 1.2 against 1.2.1 has equal shared parts and returns 1.2.1.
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

        // No token, a dead activity or an already inflated stub ends the call instead.
        if (token == null || token.isEmpty() || activity.isDestroyed || view!!.findViewById<ViewStub>(R.id.leave_message_stub) == null) {
            activity.disconnectWithoutBackgrounding()
            return
        }

        activity.removeUiFlags()
        view!!.findViewById<ViewStub>(R.id.leave_message_stub).inflate()

        view!!.findViewById<LeaveAMessageView>(R.id.leave_message)
                .updateCalleeName(activity.callConnectionParameters?.directCode, isUnavailable)
        view!!.findViewById<LeaveAMessageView>(R.id.leave_message).token = token

        activity.scheduleEndSound()

        // Release WebRTC stuff
        localRenderer.release()
        // The local renderer is released and the preview hidden once the message screen is shown.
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

    /**
     * Ids are recorded only while added and connected; the warning waits one second and appears
     * only if the id is still marked.
     */
    internal fun remoteProblemStarted(id: String) {
        if (isAdded && CallActivity.iceConnected) {
            disconnectedIds.add(id) // add to Set so we can later check whether this was the last one
        }

        // Handler() uses the calling thread's looper, so this must be called from a looper thread.
        Handler().postDelayed({
            // If we've successfully fixed the connection, or the fragment is already closed, no need
            // to show the warning.
            if (!disconnectedIds.contains(id) || !isAdded) {
                return@postDelayed
            }

            showRemoteProblems(id)
        }, 1000) // show the warning only after a second
    }

    /**
     * Marks the id's layouts disconnected and dark; one-to-one also marks the preview and chat,
     * and the warning fades in only when the id is maximized.
     */
    private fun showRemoteProblems(id: String) {
        if (isAdded && CallActivity.iceConnected) {
            participantLayouts[id]?.hasConnection = false
            stripeLayouts[id]?.hasConnection = false

            // Set avatar background to the dark avatar color.
            stripeLayouts[id]?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                    ?.background = ColorDrawable(getDarkAvatarColor())

            if (!isMultiparty) {
                dragLayout.hasConnection = false
                chatView.setConnectionStatus(false)
            }

            toggleReconnectionWarning(false, false)

            if (maximizedChannel != id) {
                return
            }

            maximizedLayout?.hasConnection = false

            // Also disconnect the maximized participantLayout.
            maximizedLayout?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                    ?.background = ColorDrawable(getDarkAvatarColor()) // Set avatar background to the dark avatar color.

            view!!.findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeIn()
        }
    }

    /**
     * Clears the id and restores its colors; the warning and preview connection recover only when
     * no ids remain.
     */
    internal fun remoteProblemStopped(id: String) {
        activity.runOnUiThread {
            if (!isAdded || !CallActivity.iceConnected) {
                return@runOnUiThread
            }

            disconnectedIds.remove(id)
            participantLayouts[id]?.hasConnection = true

            // Restore the person color on the maximized avatar when it shows no video.
            if (participantLayouts[id] == maximizedLayout && maximizedLayout?.hasVideo == false) {
                // Color comes back only for a maximized participant that still shows no video.
                participantLayouts[id]?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                        ?.background = ColorDrawable(participantColors[id]!!) // Set avatar background to person color.
            }

            stripeLayouts[id]?.hasConnection = true
            stripeLayouts[id]?.findViewById<StaticLayout>(R.id.static_video_percent_layout)
                    ?.background = ColorDrawable(participantColors[id]!!) // Set avatar background to person color.

            if (disconnectedIds.isEmpty()) {
                toggleReconnectionWarning(true, false)
                view!!.findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeOut()

                dragLayout.hasConnection = true
            }

            if (!isMultiparty) {
                chatView.setConnectionStatus(true)
            }
        }
    }

    /**
     * Text is set only when a problem is being reported; success leaves the old text.
     */
    private fun toggleReconnectionWarning(isConnectionOK: Boolean, isLocalConnection: Boolean) {
        if (!isConnectionOK) {
            view!!.findViewById<TextView>(R.id.call_reconnection_warning).text = getReconnectionText(isLocalConnection)
        }
    }

    /**
     * Remote wording needs a remote issue, our own link fine and a multiparty call; every other
     * case shows local reconnecting.
     */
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
            // Receiving clears the problem; false or missing starts the delayed warning.
            remoteProblemStopped(message.id!!)
        } else {
            remoteProblemStarted(message.id!!)
        }
    }

    // Called when another participant left the call.
    internal fun callerLeft(channel: String) {
        logCs("CallFragment caller left $channel, at ${participantChannels.size} participants")
        // Only leaves from three or more participants are handled; two-party hangups go elsewhere.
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

            // With us maximized after the drop, a simulated preview tap swaps back; otherwise our
            // stream is routed to the preview directly.
            if (isSenderMaximized) {
                // Swap the layouts back through the drag layout.
                dragLayout.findViewById<FrameLayout>(R.id.video_surface_renderer_frame).performClick()
            } else {
                // Render our own stream in the drag layout again.
                activity.peerController.updateStreamRenderer(SENDER, dragRenderer)
                participantLayouts[SENDER] = dragLayout
            }
        }

        // With more than two participants left, keep a remote participant maximized.
        if (participantChannels.size > 2) {
            // A remote stays maximized while three or more remain.
            if (!isSenderMaximized) {
                maximizeStaticLayout(nonSenderChannel)
            }
        } else {
            markMaximizedDraglayout(false)
        }

        // Remove from UI views.
        view!!.findViewById<LinearLayout>(R.id.call_multiparty_stripe).removeView(stripeLayouts[channel])
        // The leaving tile's view is removed, then its layout released and unregistered.
        logCs("CallFragment removing participantLayout " + channel)
        participantLayouts[channel]?.release() // Release VideoRenderer.
        participantLayouts.remove(channel)
    }

    // Release local and/or remote renderers if they've been added.
    internal fun releaseRenderers(releaseRemoteRenderer: Boolean, channel: String = "") {
        // The local renderer is released whenever SENDER has a layout; remote layouts only when
        // requested with no channel given.
        if (participantLayouts[SENDER] != null) {
            logCs("CallFragment releasing local renderer")
            localRenderer.release()
        }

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

        // Stops the waiting overlay's dots when the fragment is destroyed.
        waitingView?.stopDots()
    }

    /**
     * DISABLED and OVER_QUOTA dim the button; IN_PROGRESS waits for a server callback; ACTIVE
     * means our recording runs.
     */
    enum class Recording {
        DISABLED,
        ENABLED,
        IN_PROGRESS,
        ACTIVE,
        OVER_QUOTA
    }

    /**
     * Countdown lifecycle: HIDDEN until a timeout arrives, SHOWN until the first duration update,
     * TICKING until cleared.
     */
    enum class MultipartyCountdown {
        HIDDEN,
        SHOWN,
        TICKING
    }
}
