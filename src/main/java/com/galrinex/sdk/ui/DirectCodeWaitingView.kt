/*
 * Shows the waiting screen for a direct call to a code. It displays the lowercased channel code
 * when the identifier starts with "@", hides the code container otherwise, and updates a single
 * progress text as the connection advances. The base WaitingView drives it through the overridden
 * hooks. Once ringingStarted sets isRinging, later socketConnected or connectedToRoom calls leave
 * the ringing text in place. Portrait and landscape arrangement set the progress dots padding, and
 * landscape also shifts the container right by the navigation bar width.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.navigationBarWidth
import com.galrinex.sdk.extensions.string
import com.galrinex.sdk.model.connection.CallConnectionParameters

class DirectCodeWaitingView(context: Context, attrs: AttributeSet) : WaitingView(context, attrs) {
    /**
     * Set to true in ringingStarted and never reset in this class, so connection-stage callbacks
     * that arrive after ringing cannot overwrite the ringing text.
     */
    private var isRinging = false

    override fun viewAdded() = with(findViewById<TextView>(R.id.direct_waiting_progress_text)) {
        text = getWaitingText()
    }

    override fun initCallParams(params: CallConnectionParameters) {
        // For example, "@Abc" is shown as "@abc", while an identifier without a leading "@" hides
        // the whole code container.
        if (params.channelIdentifier.startsWith("@")) {
            findViewById<TextView>(R.id.direct_call_code_text).text = params.channelIdentifier.toLowerCase()
        } else {
            findViewById<RelativeLayout>(R.id.direct_waiting_layout_container).beGone()
        }

    }

    override fun arrangePortraitLayout() {
        findViewById<RelativeLayout>(R.id.grv_direct_waiting_screen_progress_dots_holder).run {
            setPadding(0, 0, 0, getProgressDotsBottomPadding(context, true))
        }

        findViewById<RelativeLayout>(R.id.direct_waiting_layout_container).run {
            (layoutParams as FrameLayout.LayoutParams).apply {
                rightMargin = 0
            }
        }
    }

    override fun arrangeLandscapeLayout() {
        findViewById<RelativeLayout>(R.id.grv_direct_waiting_screen_progress_dots_holder).run {
            setPadding(0, 0, 0, getProgressDotsBottomPadding(context, false))
        }

        findViewById<RelativeLayout>(R.id.direct_waiting_layout_container).run {
            (layoutParams as FrameLayout.LayoutParams).apply {
                // Landscape reserves the navigation bar width on the right, and portrait sets this
                // margin back to 0.
                rightMargin = this@DirectCodeWaitingView.context.navigationBarWidth
            }
        }
    }

    override fun socketConnected() {
        if (!isRinging) {
            findViewById<TextView>(R.id.direct_waiting_progress_text).text = string(R.string.grv_waiting_screen_direct_code_locating_text)
        }
    }

    override fun connectedToRoom() {
        if (!isRinging) {
            findViewById<TextView>(R.id.direct_waiting_progress_text).text = string(R.string.grv_call_activity_establishing_call)
        }
    }

    override fun ringingStarted() {
        isRinging = true
        findViewById<TextView>(R.id.direct_waiting_progress_text).text = string(R.string.grv_waiting_screen_direct_code_ringing_text)
    }
}
