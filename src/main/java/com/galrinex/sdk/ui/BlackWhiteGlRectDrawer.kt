package com.galrinex.sdk.ui

import org.webrtc.GlRectDrawer

/**
 * Frame drawer of the call renderers; it draws in black and white while the shown party's
 * connection is broken.
 */
class BlackWhiteGlRectDrawer : GlRectDrawer() {
    var isBlackWhite = false
        private set

    fun toggleBlackWhite(hasConnection: Boolean) {
        isBlackWhite = !hasConnection
    }
}
