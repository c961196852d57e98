/*
 * Carries a fixed ping type and an id that is always 1.
 */
package com.galrinex.sdk.model.request

internal class PingRequestMessage {
    val type: String = SIG_PING
    val id: Int = 1
}
