/*
 * Carries a mode that is always crop, under the fixed video-fitting-mode type.
 */
package com.galrinex.sdk.model.request

internal class VideoFittingModeRequest {
    val type: String = SIG_SET_VIDEO_FITTING_MODE
    val mode: String = "crop"
}
