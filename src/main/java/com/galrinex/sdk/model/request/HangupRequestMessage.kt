/*
 * Carries a call id; the SIG_HANGUP type is declared in the body, so data-class equality and copy
 * ignore it.
 */
package com.galrinex.sdk.model.request

data class HangupRequestMessage(val call_id: Int) {
    val type: String = SIG_HANGUP
}
