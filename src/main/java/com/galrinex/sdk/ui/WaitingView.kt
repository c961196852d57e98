/*
 * Base for the screens shown while a call connects. On inflation it arranges the layout for the
 * current orientation, starts the progress dots and subscribes to call-sharing streams. Those
 * streams stop the dots once ICE connects and hand call parameters to subclasses. Subclasses
 * supply the connection-stage callbacks and the portrait and landscape arrangements, which rerun
 * on each configuration change. A helper beside the class computes the bottom padding for the
 * dots.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.activityMargin
import com.galrinex.sdk.extensions.largerScreens
import com.galrinex.sdk.extensions.navigationBarHeight
import com.galrinex.sdk.extensions.portrait
import com.galrinex.sdk.extensions.string
import com.galrinex.sdk.model.callSharingRepository
import com.galrinex.sdk.model.connection.CallConnectionParameters

abstract class WaitingView(context: Context, attrs: AttributeSet): RxLayout(context, attrs) {
    abstract fun socketConnected()
    abstract fun ringingStarted()
    abstract fun connectedToRoom()

    protected abstract fun viewAdded()
    protected abstract fun initCallParams(params: CallConnectionParameters)
    protected abstract fun arrangePortraitLayout()
    protected abstract fun arrangeLandscapeLayout()

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Each added child, including those added during inflation, calls viewAdded, so subclasses
        // may see it before onFinishInflate has run.
        viewAdded()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        handleOrientation()
        startDots()
        bind(callSharingRepository.observeIceConnected) { connectionEstablished ->
            if (connectionEstablished) stopDots()
        }
        bind(callSharingRepository.observeCallParams) { params ->
            initCallParams(params)
        }
    }

    fun startDots() {
        findViewById<ProgressDots>(R.id.progress_dots).startProgress()
    }

    fun stopDots() {
        findViewById<ProgressDots>(R.id.progress_dots).stopProgress()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleOrientation()
    }

    private fun handleOrientation() {
        if (context.portrait) arrangePortraitLayout()
        else arrangeLandscapeLayout()
    }

    /**
     * Casts context to CallActivity, so the view must live in one; isOurApp picks between the two
     * connecting texts.
     */
    fun getWaitingText() = string(when {
        (context as CallActivity).isOurApp() -> R.string.grv_call_activity_connecting_galrinex_text
        else -> R.string.grv_call_activity_connecting_text
    })
}

internal fun getProgressDotsBottomPadding(context: Context, isPortrait: Boolean) =
        with(context) {
            val defaultPadding = (navigationBarHeight +
                    resources.getDimension(R.dimen.grv_call_circle_size) + activityMargin).toInt()
            when {
                // Portrait or larger screens add one more activityMargin: with a 48 navigation
                // bar, a 64 circle and a 16 margin, the default is 128, which becomes 144 in
                // portrait and stays 128 otherwise.
                isPortrait || context.largerScreens -> defaultPadding + activityMargin.toInt()
                else -> defaultPadding
            }
        }
