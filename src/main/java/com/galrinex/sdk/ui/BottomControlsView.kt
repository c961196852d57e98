/*
 * Mirrors the microphone and camera enabled states from callControlsRepository onto the two toggle
 * buttons, swapping each icon and marking a button activated while its device is disabled.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.galrinex.sdk.R
import com.galrinex.sdk.model.callControlsRepository

class BottomControlsView(context: Context, attrs: AttributeSet) : RxLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        bind(callControlsRepository.observeMicrophoneEnabled) {
            button_disable_microphone.setImageResource(getAudioIcon(it))
            // Activated is the inverse of enabled, so a muted microphone shows as an activated
            // button.
            button_disable_microphone.isActivated = !it
        }

        bind(callControlsRepository.observeCameraEnabled) {
            button_disable_video_call.setImageResource(getCameraIcon(it))
            button_disable_video_call.isActivated = !it
        }
    }

    /**
     * An enabled device gets the light crossed icon, and a disabled one gets the dark crossed
     * icon.
     */
    private fun getAudioIcon(enabled: Boolean) = if (enabled) R.drawable.grv_ic_mic_crossed_light else R.drawable.grv_ic_mic_crossed_dark
    private fun getCameraIcon(enabled: Boolean) = if (enabled) R.drawable.grv_ic_camera_crossed_light else R.drawable.grv_ic_camera_crossed_dark

    // Views of the inflated layout
    private val button_disable_microphone: ImageView get() = findViewById(R.id.button_disable_microphone) as ImageView
    /**
     * These lookups only succeed after inflation, which is why the bindings are set up in
     * onFinishInflate.
     */
    private val button_disable_video_call: ImageView get() = findViewById(R.id.button_disable_video_call) as ImageView
}
