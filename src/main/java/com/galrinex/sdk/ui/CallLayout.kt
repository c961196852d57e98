package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import org.webrtc.EglBase

/**
 * attrs defaults to null so subclasses can be built in code from just a context. Subclasses supply
 * the renderer and keep the three state flags current.
 */
abstract class CallLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Initialize layout */
    abstract fun initialize(activity: CallActivity, sharedContext: EglBase.Context?, hasLocalVideo: Boolean)

    /** Toggle visibility of muted icon */
    abstract fun toggleMutedIconVisibility(show: Boolean)

    /** Release layout */
    abstract fun release()

    /** Indicates if layout contains local stream */
    abstract var containsLocalStream: Boolean

    /** Indicates if layout has connection */
    abstract var hasConnection: Boolean

    /** Indicates if layout contains video stream */
    abstract var hasVideo: Boolean

    /** Renderer used to display video */
    abstract val renderer: FitRatioVideoRenderer
}
