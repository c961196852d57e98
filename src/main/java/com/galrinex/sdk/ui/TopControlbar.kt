/*
 * Sets up the top call control bar: it places the bar below the status bar, makes the share button
 * ask CallActivity to share the call code, and binds three callControlsRepository streams to the
 * speaker and camera-switch buttons. The share click casts context to CallActivity, so the bar
 * must be inflated inside one.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.statusBarHeight
import com.galrinex.sdk.model.callControlsRepository

class TopControlbar(context: Context, attrs: AttributeSet): RxLayout(context, attrs) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        (layoutParams as FrameLayout.LayoutParams).topMargin = context.statusBarHeight
        findViewById<ImageView>(R.id.controlbar_share).setOnClickListener {
            (context as CallActivity).shareCallCode()
        }
        // The speaker button shows only when more than one audio output exists, so a count of 1
        // hides it.
        bind(callControlsRepository.observeAudioOutputsCount) { count ->
            findViewById<ImageView>(R.id.controlbar_speaker).beVisibleIf(count > 1)
        }
        bind(callControlsRepository.observeSpeakerEnabled) { enabled ->
            findViewById<ImageView>(R.id.controlbar_speaker).setImageResource(getSpeakerIcon(enabled))
        }
        bind(callControlsRepository.observeCameraEnabled) { enabled ->
            findViewById<ImageView>(R.id.controlbar_switch_camera).beVisibleIf(enabled)
        }
    }

    private fun getSpeakerIcon(enabled: Boolean) = if (enabled) R.drawable.grv_ic_speaker_on else R.drawable.grv_ic_speaker_off
}
