/*
 * Carries a call_id under the fixed stop-recording type constant.
 */
package com.galrinex.sdk.model.request

internal class StopRecordingMessage(val call_id: Int) {
    val type: String = SIG_STOP_RECORDING
}
