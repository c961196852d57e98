package com.galrinex.sdk.fragments

import android.graphics.Bitmap
import com.galrinex.sdk.model.ChatAvatar
import com.galrinex.sdk.ui.FitRatioVideoRenderer
import org.webrtc.EglRenderer

/**
 * Takes the next frame of a channel's renderer as that participant's chat avatar. The frame
 * arrives on the render thread, so the work is posted to the UI thread.
 */
internal class RendererSnapshotListener(private val fragment: CallFragment,
                                        private val renderer: FitRatioVideoRenderer,
                                        private val channel: String) : EglRenderer.FrameListener {
    override fun onFrame(frame: Bitmap) {
        renderer.post {
            renderer.removeFrameListener(this)
            if (!fragment.isAdded) return@post
            fragment.participantAvatars[channel] = ChatAvatar(fragment.getRoundedAvatar(frame), true)
            fragment.chatView.refreshAvatars()
        }
    }
}
