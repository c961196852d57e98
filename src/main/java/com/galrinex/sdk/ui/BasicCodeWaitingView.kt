/*
 * Drives the waiting screen shown while a call is being set up. It fills in the shareable call
 * link, wires the share buttons, and steps the progress text through waiting, notification and
 * establishing messages as WaitingView reports socket and room events. The hooks carry the flow:
 * initCallParams sets the link text, socketConnected starts a timer that alternates the progress
 * text, and connectedToRoom sets the final text, which the timer then leaves alone. Several hooks
 * and listeners cast the context to CallActivity, so the view only works when inflated inside that
 * activity.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.FacebookSdk
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.copyToClipboard
import com.galrinex.sdk.extensions.messengerAvailable
import com.galrinex.sdk.extensions.navigationBarWidth
import com.galrinex.sdk.extensions.px
import com.galrinex.sdk.extensions.sendSms
import com.galrinex.sdk.extensions.shareViaMessenger
import com.galrinex.sdk.extensions.smallerScreens
import com.galrinex.sdk.extensions.smsAvailable
import com.galrinex.sdk.extensions.string
import com.galrinex.sdk.model.connection.CallConnectionParameters
import com.galrinex.sdk.model.callSharingRepository

import java.util.concurrent.TimeUnit

import rx.Observable

class BasicCodeWaitingView(context: Context, attrs: AttributeSet) : WaitingView(context, attrs) {

    override fun viewAdded() {
        // The Messenger button appears only when Messenger is available and the Facebook SDK has
        // been initialized, and the SMS button only when SMS is available.
        call_share_messenger.beVisibleIf(context.messengerAvailable && FacebookSdk.isInitialized())
        call_share_sms.beVisibleIf(context.smsAvailable)
        call_link_text.paintFlags = call_link_text.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        basic_waiting_progress_text.text = getWaitingText()
        // The centre holder is shown only when CallActivity reports isOurApp.
        basic_waiting_layout_center_holder.beVisibleIf((context as CallActivity).isOurApp())
    }

    /**
     * Holds the channel identifier from the last initCallParams call and stays empty until then.
     */
    var callCode = ""

    override fun ringingStarted() = Unit

    override fun initCallParams(params: CallConnectionParameters) {
        callCode = params.channelIdentifier
        // The identifier is lowercased before it is joined to the URL, so an identifier "AbC12"
        // yields link text ending in "/abc12".
        call_link_text.text = "${string(R.string.grv_galrinex_url)}/${params.channelIdentifier.toLowerCase()}"
    }

    override fun arrangePortraitLayout() {
        (basic_waiting_layout_container.layoutParams as FrameLayout.LayoutParams).rightMargin = 0
        basic_waiting_layout_container.setPadding(basic_waiting_layout_container.paddingLeft, basic_waiting_layout_container.px(48), basic_waiting_layout_container.paddingRight, basic_waiting_layout_container.paddingBottom)
        grv_basic_waiting_screen_progress_dots_holder.setPadding(0, 0, 0, getProgressDotsBottomPadding(grv_basic_waiting_screen_progress_dots_holder.context, true))
        // Setting y back to 0 undoes any upward shift applied by arrangeLandscapeLayout.
        basic_waiting_layout_center_holder.y = 0f
    }

    override fun arrangeLandscapeLayout() {
        (basic_waiting_layout_container.layoutParams as FrameLayout.LayoutParams).rightMargin = context.navigationBarWidth
        basic_waiting_layout_container.setPadding(basic_waiting_layout_container.paddingLeft, basic_waiting_layout_container.px(8), basic_waiting_layout_container.paddingRight, basic_waiting_layout_container.paddingBottom)
        grv_basic_waiting_screen_progress_dots_holder.setPadding(0, 0, 0, getProgressDotsBottomPadding(grv_basic_waiting_screen_progress_dots_holder.context, false))

        if (context.smallerScreens) {
            // Subtracts from the current y rather than setting it, so the shift is relative to
            // wherever the holder already sits; arrangePortraitLayout restores it to 0.
            basic_waiting_layout_center_holder.y -= px(48)
        }
    }

    override fun socketConnected() {
        basic_waiting_progress_text.text = string(R.string.grv_call_activity_progress_waiting_text)
        // The waiting text set above is what shows until the first tick, 2.5 s later.
        bindTextSwitchTimer()
    }

    override fun connectedToRoom() {
        basic_waiting_progress_text.text = string(R.string.grv_call_activity_establishing_call)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initListeners()
    }

    private fun initListeners() {
        call_share_code_button.setOnClickListener { (context as CallActivity).shareCallCode() }
        call_copy_to_clipboard.setOnClickListener { copyToClipboard(context, callLink) }
        call_share_sms.setOnClickListener {
            sendSms(context, callLink)
            callSharingRepository.notifySharingInFront(true)
        }
        call_share_messenger.setOnClickListener {
            shareViaMessenger(context as CallActivity, callLink)
            callSharingRepository.notifySharingInFront(true)
        }
    }

    // Alternates the progress text every 2.5 s until the ICE connection is established
    private fun bindTextSwitchTimer() {
        val observable = Observable.interval(2500, TimeUnit.MILLISECONDS)
                .timeInterval()
                .takeUntil(callSharingRepository.observeIceConnected)
                .map { it.value.toInt() }

        // The interval emits 0, 1, 2 and so on. Tick 0 at 2.5 s shows the notifications text, tick
        // 1 at 5 s shows the waiting text, and the two keep alternating.
        bind(observable) {
            // Once connectedToRoom has set the establishing text, ticks stop overwriting it, even
            // though the interval keeps running until ICE connects.
            if (basic_waiting_progress_text.text == string(R.string.grv_call_activity_establishing_call)) return@bind

            if (it % 2 == 0) {
                basic_waiting_progress_text.text = string(R.string.grv_call_activity_progress_notifications_text)
            } else {
                basic_waiting_progress_text.text = string(R.string.grv_call_activity_progress_waiting_text)
            }
        }
    }

    /**
     * Read from CallActivity on each access, so every click shares whatever link the activity
     * currently holds.
     */
    private val callLink get() = (context as CallActivity).shareableLink

    // Views of the inflated layout
    private val call_share_messenger: ImageView get() = findViewById(R.id.call_share_messenger) as ImageView
    /**
     * Each getter calls findViewById and casts on every access, so a missing id or a different
     * view type throws where the view is first used.
     */
    private val call_share_sms: ImageView get() = findViewById(R.id.call_share_sms) as ImageView
    private val call_share_code_button: ImageView get() = findViewById(R.id.call_share_code_button) as ImageView
    private val call_copy_to_clipboard: ImageView get() = findViewById(R.id.call_copy_to_clipboard) as ImageView
    private val call_link_text: TextView get() = findViewById(R.id.call_link_text) as TextView
    private val basic_waiting_progress_text: TextView get() = findViewById(R.id.basic_waiting_progress_text) as TextView
    private val basic_waiting_layout_center_holder: RelativeLayout get() = findViewById(R.id.basic_waiting_layout_center_holder) as RelativeLayout
    private val basic_waiting_layout_container: RelativeLayout get() = findViewById(R.id.basic_waiting_layout_container) as RelativeLayout
    private val grv_basic_waiting_screen_progress_dots_holder: RelativeLayout get() = findViewById(R.id.grv_basic_waiting_screen_progress_dots_holder) as RelativeLayout
}
