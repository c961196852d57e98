/*
 * Pairs a string id and integer call_id with the fixed reconnect type; type sits outside the
 * constructor, so data-class equals and copy ignore it.
 */
package com.galrinex.sdk.model.request

internal data class ReconnectMessage(val id: String, val call_id: Int) {
    val type = SIG_RECONNECT
}
