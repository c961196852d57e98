package com.galrinex.sdk.fragments

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.v4.app.Fragment
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.galrinex.sdk.R
import com.galrinex.sdk.dialogs.OutdatedProtocolVersionDialog
import com.galrinex.sdk.extensions.activityMargin
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.beOpaqueIf
import com.galrinex.sdk.extensions.controlbarHeight
import com.galrinex.sdk.extensions.fadeIn
import com.galrinex.sdk.extensions.fadeInIf
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.normalMargin
import com.galrinex.sdk.extensions.statusBarHeight
import com.galrinex.sdk.extensions.toast
import com.galrinex.sdk.model.FOCUSING
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.TILED
import com.galrinex.sdk.model.response.ErrorResponse
import com.galrinex.sdk.model.response.GetStatusResult
import com.galrinex.sdk.model.response.UnavailabilityMessagingTokenResult
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.CallRecordingIndicator
import com.galrinex.sdk.ui.StaticLayout

class CallFragment : Fragment() {

    companion object {
        /**
         * These fields live in the companion object, so every CallFragment instance shares them
         * and they outlive any single fragment.
         */
        private var areChannelsSplit = false
        private var isRecording = false
        private val participantLayouts = mutableMapOf<String, CallLayout>()

        private val stripeLayouts = mutableMapOf<String, CallLayout>()
    }

    enum class Recording {
        DISABLED, ENABLED, IN_PROGRESS, ACTIVE, OVER_QUOTA
    }

    private lateinit var activity: CallActivity

    private lateinit var ownChannel: String
    private lateinit var maximizedChannel: String

    private var isOurConnectionOK = false

    private var maximizedLayout: StaticLayout? = null

    private var fullscreen = false

    private var recordingButtonState = Recording.DISABLED

    // CB RECEIVERS
    private var reconnectionTimeout: Int = 0
    private lateinit var recordingIds: Array<String>

    internal fun showOutdatedVersionDialog() {
        OutdatedProtocolVersionDialog(activity) {
            // Only the value 3 opens the store page and disconnects. Any other value is just
            // passed to the debug listener and the call continues.
            if (it != 3) CallActivity.debugListener?.notifyOutdatedProtocol(it) else {
                goToPlaystore()
                activity.disconnectWithoutBackgrounding()
            }
        }
    }

    private fun goToPlaystore() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    }

    // CB START RECORDING
    fun handleStartRecordingCallback(message: WebSocketMessage) {
        if (message.error == null) {
            recordingButtonState = Recording.ACTIVE
            // The result text gets ".mp4" appended, so a result of abc is reported as abc.mp4.
            CallActivity.eventsListener?.recordingFilename(message.result.toString() + ".mp4")
        } else {
            RuntimeException("CallFragment start recording callback " + message.error).logCs()
            // The error handler sets the new button state. An error code that matches no branch
            // there leaves the state as it was.
            handleStartRecordingError(message.error!!)
            handleRecordingStateChange()
        }
        updateRecordingButtonState()
    }

    // CB STOP RECORDING
    fun handleStopRecordingCallback(message: WebSocketMessage) {
        // A "not recording" error still counts as stopped, so the button returns to ENABLED.
        if (message.error == null || message.error.isNotRecording()) {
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
        when {
            error.isOverQuota() -> {
                activity.toast(R.string.grv_rec_quota_reached)
                recordingButtonState = Recording.OVER_QUOTA
            }
            error.isAlreadyRecording() -> {
                recordingButtonState = Recording.ACTIVE
            }
            error.isNotPro() -> {
                recordingButtonState = Recording.DISABLED
                view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).beInvisible()
            }
            error.isNotInCall() -> {
                recordingButtonState = Recording.DISABLED
                view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).beInvisible()
            }
            error.isInternalError() -> {
                recordingButtonState = Recording.ENABLED
            }
        }
    }

    // CB LEAVE A MESSAGE
    fun handleHangupCallback(message: WebSocketMessage) {
        if (message.error == null && message.result != null) {
            val token = Gson().fromJson(message.result.toString(), UnavailabilityMessagingTokenResult::class.java).unavailabilityMessagingToken
            setupLeaveAMessage(token, false)
        } else {
            RuntimeException("CallFragment hangup callback " + message.error).logCs()
        }
    }

    private fun recordingClicked(recordingLayout: String) {
        // Clicks are ignored until ICE is connected and while a start or stop request is still
        // pending.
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
        val toY = getTopY() + resources.getDimension(R.dimen.grv_tiny_margin)

        view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).animate().y(toY)
        view!!.findViewById<TextView>(R.id.call_recording_indicator_description).animate().y(toY)
    }

    fun toggleSDKRecording(enable: Boolean, layout: Int) {
        // A layout of 0 selects FOCUSING, and any other value selects TILED.
        val recordingLayout = if (layout == 0) FOCUSING else TILED
        // The call only acts when the current state matches the request, so repeated calls with
        // the same flag do nothing.
        if (enable && recordingButtonState == Recording.ENABLED) {
            recordingClicked(recordingLayout)
        } else if (!enable && recordingButtonState == Recording.ACTIVE) {
            recordingClicked(recordingLayout)
        }
    }

    fun handleGetStatusCallback(message: WebSocketMessage) {
        if (message.error == null && message.result != null) {
            val getStatusResult = Gson().fromJson(message.result.toString(), GetStatusResult::class.java)
            ownChannel = getStatusResult.id
            reconnectionTimeout = getStatusResult.reconnectionTimeout
        } else {
            RuntimeException("CallFragment get status callback " + message.error).logCs()
        }
    }

    /**
     * In fullscreen only the activity margin is used. Otherwise the status bar height is added to
     * either the normal margin or the control bar height.
     */
    private fun getTopY() = if (fullscreen) {
        context!!.activityMargin
    } else {
        context!!.statusBarHeight +
                if (isTransparentChatVisible()) context!!.normalMargin else context!!.controlbarHeight
    }

    fun updateRecordingIds(ids: Array<String>?) {
        // A null list is ignored and keeps the previous ids and indicator.
        if (ids == null) {
            return
        }
        isRecording = ids.isNotEmpty()
        // This must run before recordingIds is replaced, because the old size is what detects a
        // new recorder. recordingIds must already be set before the first call.
        toggleRecordingIndicatorVisibility(ids.size > recordingIds.size)
        recordingIds = ids
        if (isRecording) {
            // Once any recording is seen the channels stay split. Nothing here resets the flag.
            areChannelsSplit = true
        }
        handleRecordingStateChange()
    }

    private fun handleRecordingStateChange() {
        // This needs ownChannel, which the get-status callback assigns.
        CallActivity.eventsListener?.recordingStateChanged(recordingIds.contains(ownChannel), isOtherSideRecording())
    }

    private fun isOtherSideRecording(): Boolean {
        // [own] gives false, while [own, x] and [x] both give true.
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

    fun updateRecordingButtonState() {
        ("Updating recording button state to " + recordingButtonState).logCs()

        // The button is translucent while DISABLED or OVER_QUOTA.
        view!!.findViewById<RelativeLayout>(R.id.controlbar_recording_holder_wrapper).beOpaqueIf(!isRecordingButtonDisabled())

        // ACTIVE shows a square (stop), and every other state shows a circle (start).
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
        // Only "full" changes the state. No value here re-enables recording.
        if (state == "full") {
            recordingButtonState = Recording.OVER_QUOTA
            updateRecordingButtonState()
        }
    }

    private fun releaseSenderLayout() {
        // In a multiparty call, a maximized sender is first swapped for another channel so the
        // maximized view does not keep a released layout.
        if (isMultiparty() && isSenderMaximized()) {
            maximizeStaticLayout(getNonSenderChannel())
        }
        participantLayouts[SENDER]!!.release()
    }

    private fun initSenderLayout() {
        participantLayouts[SENDER]!!.initialize(activity, activity.rootEglBase!!.eglBaseContext, true)
    }

    private fun getLayoutChannel(layout: CallLayout): String {
        // An empty string is returned when the layout is not among the participants.
        return participantLayouts.entries.find { it.value == layout }?.key.orEmpty()
    }

    internal fun notifySocketConnectionStatusChanged(isConnectionOK: Boolean) {
        // The UI work is posted to the main thread. It is skipped if the fragment is detached or
        // no channel is maximized yet.
        activity.runOnUiThread {
            if (isAdded && maximizedChannel.isNotEmpty()) {
                isOurConnectionOK = isConnectionOK

                for (layout in participantLayouts.values) {
                    layout.setHasConnection(isConnectionOK)
                }

                for ((channel, stripeLayout) in stripeLayouts) {
                    stripeLayout.setHasConnection(isConnectionOK)
                    // Every stripe channel must have a participant color, or the !! throws.
                    val color = if (isConnectionOK) getParticipantColors()[channel]!! else getDarkAvatarColor()
                    stripeLayout.findViewById<View>(R.id.static_video_percent_layout).background = ColorDrawable(color)
                }

                // The participant color is used only when connected and the layout has no video. A
                // null maximizedLayout falls back to the dark color.
                val color = if (isConnectionOK && maximizedLayout?.hasVideo == false) {
                    getParticipantColors()[maximizedChannel]!!
                } else {
                    getDarkAvatarColor()
                }
                maximizedLayout?.findViewById<View>(R.id.static_video_percent_layout)?.background = ColorDrawable(color)
                maximizedLayout?.setHasConnection(isConnectionOK)

                // The drag layout is left alone only in a one-to-one call where the sender is
                // maximized.
                if (!isSenderMaximized() || isMultiparty()) {
                    dragLayout.setHasConnection(isConnectionOK)
                }

                chatView.setConnectionStatus(isConnectionOK)

                toggleReconnectionWarning(isConnectionOK, true)
                view!!.findViewById<RelativeLayout>(R.id.call_reconnection_warning_holder).fadeInIf(!isConnectionOK)
            }
        }
    }
}
