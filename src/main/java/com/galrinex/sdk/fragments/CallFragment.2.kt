package com.galrinex.sdk.fragments

import android.os.Handler
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.fadeIn
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.hideKeyboard
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.model.FOCUSING
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.ChatView
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.StaticLayout
import com.galrinex.sdk.ui.WaitingView
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager
import kotlinx.android.synthetic.main.fragment_call.*

class CallFragment : Fragment() {

	// These maps live in the companion object, so every CallFragment instance shares them and they
	// outlast any single fragment.
	companion object {
		private val participantLayouts = mutableMapOf<String, CallLayout>()
		private val ambilightViews = mutableMapOf<String, ImageView?>()
	}

	internal lateinit var activity: CallActivity
	private lateinit var dragLayout: DragLayout
	private var maximizedLayout: StaticLayout? = null
	internal lateinit var chatView: ChatView
	private var waitingView: WaitingView? = null

	private var shouldShowTopAd: Boolean = false
	private val RECORDING_INDICATOR_FADEOUT_DELAY = 0L
	private var isChatClosedHorizontally = false
	private var fullscreen: Boolean = false
	private var isChatDisabled = false

	private lateinit var callCode: String
	private lateinit var recordingButtonState: Recording
	private lateinit var recordingIds: Array<String>
	private lateinit var participantChannels: ArrayList<String>
	private lateinit var muteStates: HashMap<String, Boolean>

	enum class Recording {
		DISABLED, ENABLED, IN_PROGRESS, ACTIVE, OVER_QUOTA
	}

	private fun initButtons() {
		button_chat.setOnClickListener {
			// Clicks count only while the controls are fully opaque, so taps during a fade or in
			// fullscreen (controls faded out) are ignored.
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
			// In shuffle calls this button is dimmed to 0.25, so it is shown but ignores taps
			// until its alpha returns to 1.
			if (controlbar_call_report.alpha == 1f) {
				if (actions_layout.alpha == 1f) {
					activity.reportCallClicked()
				}
			}
		}
		call_recording_indicator.setOnClickListener {
			val view = call_recording_indicator_description

			view.text = getRecordingIndicatorText()
			view.x = recordingDescriptionX

			// Alpha 0 means the description is hidden; a tap on a visible description hides it.
			if (view.alpha == 0f) {
				view.fadeIn()
				view.postDelayed({ view.fadeOut() }, RECORDING_INDICATOR_FADEOUT_DELAY)
			} else {
				view.fadeOut()
			}
		}
		call_inner_frame.setOnClickListener {
			(activity).hideKeyboard()
		}
		// setOnClickListener makes the view clickable, so this turns that back off while keeping
		// the listener.
		call_inner_frame.isClickable = false
		call_frame.setOnClickListener {
			activity.toggleCallControlViewVisibility()
		}
		// The speaker toggle is shown only when there is more than one audio output to switch
		// between.
		controlbar_speaker.beVisibleIf(activity.peerController.audioOutputsCount() > 1)

		if (activity.isShuffleCall) { // shuffle call: show the report button, dimmed
			controlbar_call_report.beVisible()
			controlbar_call_report.alpha = 0.25f
		}
	}

	internal fun toggleCameraState() {
		if (!activity.peerController.videoCallEnabled) {
			// Turning video on while audio goes to the earpiece moves output to the speaker first.
			if (activity.peerController.currentAudioDevice() == AppRTCAudioManager.AudioDevice.EARPIECE) {
				activity.peerController.toggleSpeaker()
			}
		}
		activity.wasLocalCameraToggled = true
		activity.resetTimer()
		activity.onClickDisableVideo()
		checkKeepScreenOnState()
	}

	internal fun toggleFrontRearCamera() {
		activity.peerController.switchCamera { getLocalRenderer().requestLayout() }
		activity.resetTimer()
	}

	internal fun toggleMute() {
		// The mute state is passed before enableAudio runs; muteStates is read after, so it
		// records the state enableAudio leaves.
		activity.setMuteState(activity.peerController.audioEnabled)
		activity.peerController.enableAudio()
		activity.resetTimer()
		muteStates[SENDER] = !activity.peerController.audioEnabled
		checkDragLayoutMuteState()
	}

	internal fun getLocalRenderer() = getRendererForChannel(SENDER)
	// Throws if no layout is registered for the channel.
	internal fun getRendererForChannel(channel: String) = participantLayouts[channel]!!.renderer
	internal fun getDragRenderer() = dragLayout.renderer
	internal fun isChatVisible() = chatView.isVisible()
	// Returns an empty string when only the sender is present.
	internal fun getNonSenderChannel() = participantChannels.firstOrNull { it != SENDER } ?: ""
	internal fun isTabletLandscapeChatVisible() = isTabletLandscape() && chatView.isVisible()

	private fun getMaximizedRenderer() = maximizedLayout!!.renderer
	// Tablet landscape is detected by chatView being the sidebar instance.
	private fun isTabletLandscape() = chatView == chat_sidebar

	internal fun disableChat() {
		button_chat.beGone()
		isChatDisabled = true
	}

	internal fun fullscreenToggled(isFullscreen: Boolean) {
		// Skips all view updates once the activity is destroyed.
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

		if (call_multiparty_stripe_holder.isVisible()) {
			call_multiparty_stripe_holder.animate()
					.x(stripeX)
					.y(stripeY)
		}
	}

	internal fun handleIsUserPro(isPro: Boolean) {
		shouldShowTopAd = !isPro
		if (!isPro) {
			tryShowAd()
		}
		// The recording button appears only after ICE connects, and never in shuffle calls.
		if (CallActivity.iceConnected) {
			if (activity.isShuffleCall == false) {
				controlbar_recording_holder_wrapper.beVisible()
			}
		}
	}

	internal fun waitingReceived(partyColor: Int, callCode: String) {
		this.callCode = callCode
		assignUserColor(SENDER, partyColor)
		tryShowAd()
		waitReceived()
	}

	private fun waitReceived() {
		// The waiting view is created once, 500 ms later, and reused after that.
		Handler().postDelayed({
			if (waitingView == null) {
				waitingView = getWaitingView()
			}
			waitingView!!.socketConnected()
		}, 500)
	}

	internal fun ringingReceived() {
		// Expects waitingView to have been created by the delayed task in waitReceived.
		waitingView!!.ringingStarted()
		activity.mediaPlayer?.start()
	}

	private fun getRecordingIndicatorText(): String {
		return getString(when {
			// Two or more recording ids means both sides record; otherwise the ACTIVE state means
			// the local user.
			recordingIds.size >= 2 -> R.string.grv_rec_by_both
			recordingButtonState == Recording.ACTIVE -> R.string.grv_rec_by_me
			else -> R.string.grv_rec_by_other
		})
	}
}
