/*
 * Data class of three flags; only videoCallEnabled can change after construction.
 */
package com.galrinex.sdk.model.connection

data class PeerConnectionParameters(
        var videoCallEnabled: Boolean,
        val useCamera2: Boolean,
        val captureToTexture: Boolean
)
