/*
 * Carries a call_id and a recorderLayout; type is fixed and outside data-class equality.
 */
package com.galrinex.sdk.model.request

internal data class StartRecordingMessage(
        val call_id: Int,
        val recorderLayout: String
) {
    val type = SIG_START_RECORDING
}
