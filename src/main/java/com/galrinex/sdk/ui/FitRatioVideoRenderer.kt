/*
 * Extends the WebRTC SurfaceViewRenderer to choose between aspect-fit and aspect-fill scaling and
 * to size itself to incoming frames. Fill is chosen when device and stream orientation match, and
 * fit otherwise. forceFit blocks fill and isOnStripe blocks fit, so once setIsOnStripe runs,
 * scaling is left to setupFrameResolution. initialize stores the activity and drag-layout flag and
 * then calls the guarded init, which builds a BlackWhiteGlRectDrawer once. release clears that
 * guard so init can run again.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.callStripeSize
import com.galrinex.sdk.extensions.orientationInt
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

class FitRatioVideoRenderer(context: Context, attrs: AttributeSet) : SurfaceViewRenderer(context, attrs) {
    lateinit var activity: CallActivity
    var deviceOrientation: Int
    var streamOrientation: Int
    var glDrawer: BlackWhiteGlRectDrawer? = null

    var forceFit = false
        private set
    private var isDragLayout = false
    /**
     * Guards init and release so the underlying renderer is initialised and released at most once
     * per cycle.
     */
    internal var isInit = false
    private var isOnStripe = false
    private var wasPreviewSetup = false

    init {
        deviceOrientation = context.orientationInt
        streamOrientation = Configuration.ORIENTATION_PORTRAIT
        setFit()
    }

    fun setupFrameResolution(width: Int, height: Int) {
        // A square frame counts as landscape, so 640x640 gives ORIENTATION_LANDSCAPE.
        streamOrientation = if (width >= height) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
        updateScaleType(streamOrientation)
        when {
            isDragLayout -> {

                // In drag layout the shorter side is fixed to the stripe height dimension and the
                // other side follows the ratio. For example, size 100 with 1280x720 gives a ratio
                // of about 1.78, height 100 and width 177.
                val size = resources.getDimension(R.dimen.grv_multiparty_stripe_height).toInt()
                val ratio = (width.toFloat() / height)
                if (ratio > 1) {
                    layoutParams.height = size
                    layoutParams.width = (layoutParams.height * ratio).toInt()
                } else {
                    layoutParams.width = size
                    layoutParams.height = (layoutParams.width / ratio).toInt()
                }
            }
            isOnStripe -> {
                val size = context.callStripeSize
                // On the stripe, landscape frames get a square box filled by cropping. Portrait
                // frames keep the stripe height, with the width scaled by the ratio, so 720x1280
                // at size 160 gives width 90.
                if (width > height) {
                    layoutParams.height = size
                    layoutParams.width = size
                    setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                } else {
                    layoutParams.height = size
                    layoutParams.width = (layoutParams.height * (width.toFloat() / height)).toInt()
                    setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                }
            }
        }
    }

    fun initialize(activity: CallActivity, sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?, isDragLayout: Boolean) {
        this.activity = activity
        this.isDragLayout = isDragLayout
        init(sharedContext, rendererEvents)
    }

    override fun init(sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        if (!isInit) {
            isInit = true
            glDrawer = BlackWhiteGlRectDrawer()
            super.init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, glDrawer)
        }
    }

    override fun release() {
        if (isInit) {
            isInit = false
            super.release()
        }
        this.wasPreviewSetup = false
    }

    fun updateScaleType(newStreamOrientation: Int) {
        if (deviceOrientation == newStreamOrientation) {
            setFill()
        } else {
            setFit()
        }
        streamOrientation = newStreamOrientation
    }

    fun recheckScaleType() {
        // Once fit is forced, matching orientations no longer switch the view back to fill.
        if (forceFit) return
        if (deviceOrientation == streamOrientation) {
            setFill()
        } else {
            setFit()
        }
    }

    fun toggleForceFit(set: Boolean) {
        if (set == forceFit) {
            return
        }

        forceFit = set
        if (forceFit) {
            setFit()
        } else {
            recheckScaleType()
        }
    }

    fun setIsOnStripe() {
        setZOrderMediaOverlay(true)
        isOnStripe = true
        // Assigning forceFit directly bypasses toggleForceFit, so setFill and recheckScaleType can
        // no longer apply fill to a stripe view.
        forceFit = true
        setFit()
    }

    private fun setFit() {
        if (!isOnStripe) {
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        }
    }

    internal fun setFill() {
        if (!forceFit) {
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        }
    }
}
