/*
 * Carries an explicit muted flag with the fixed set-mute-state type constant.
 */
package com.galrinex.sdk.model.request

internal data class ToggleMutedMessage(val muted: Boolean) {
    val type = SIG_SET_MUTE_STATE
}
