/*
 * A WaitingView that leaves the connection and ringing callbacks empty and only adjusts its layout
 * for orientation. Portrait and landscape each set the header's bottom padding from a dimension
 * resource and pad the progress-dots holder through getProgressDotsBottomPadding with a portrait
 * flag. They also set the container's right margin: zero in portrait, the navigation bar width in
 * landscape. showProgress makes the progress text and the dots holder visible.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.navigationBarWidth
import com.galrinex.sdk.model.connection.CallConnectionParameters

class ShuffleWaitingView(context: Context, attrs: AttributeSet) : WaitingView(context, attrs) {

    override fun viewAdded() {

    }

    override fun socketConnected() {

    }

    override fun connectedToRoom() {

    }

    override fun initCallParams(params: CallConnectionParameters) {

    }

    override fun arrangePortraitLayout() {
        val paddingBottom = resources.getDimension(R.dimen.grv_shuffle_padding).toInt()

        val headerContainer = findViewById<LinearLayout>(R.id.shuffle_header_container)
        headerContainer.setPadding(
            headerContainer.paddingLeft, headerContainer.paddingTop,
            headerContainer.paddingRight, paddingBottom
        )

        val progressHolder = findViewById<RelativeLayout>(R.id.grv_shuffle_waiting_screen_progress_dots_holder)
        progressHolder.setPadding(0, 0, 0, getProgressDotsBottomPadding(progressHolder.context, true))

        val container = findViewById<RelativeLayout>(R.id.shuffle_waiting_layout_container)
        // The cast requires the container's parent to be a FrameLayout. The margin is changed in
        // place without requestLayout, so it takes effect on the next layout pass.
        val lp = container.layoutParams as FrameLayout.LayoutParams
        lp.rightMargin = 0
    }

    override fun arrangeLandscapeLayout() {
        val paddingBottom = resources.getDimension(R.dimen.grv_shuffle_padding_small).toInt()

        val headerContainer = findViewById<LinearLayout>(R.id.shuffle_header_container)
        headerContainer.setPadding(
            headerContainer.paddingLeft, headerContainer.paddingTop,
            headerContainer.paddingRight, paddingBottom
        )

        val progressHolder = findViewById<RelativeLayout>(R.id.grv_shuffle_waiting_screen_progress_dots_holder)
        progressHolder.setPadding(0, 0, 0, getProgressDotsBottomPadding(progressHolder.context, false))

        val container = findViewById<RelativeLayout>(R.id.shuffle_waiting_layout_container)
        val lp = container.layoutParams as FrameLayout.LayoutParams
        // In landscape, this reserves the navigation bar's width on the right.
        lp.rightMargin = context.navigationBarWidth
    }

    override fun ringingStarted() {

    }

    /**
     * This only shows these views; nothing here hides them again.
     */
    fun showProgress() {
        findViewById<TextView>(R.id.shuffle_waiting_progress_text).beVisible()
        findViewById<RelativeLayout>(R.id.grv_shuffle_waiting_screen_progress_dots_holder).beVisible()
    }
}
