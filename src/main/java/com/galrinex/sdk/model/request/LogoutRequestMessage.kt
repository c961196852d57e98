/*
 * Takes no arguments and carries only the SIG_LOGOUT type.
 */
package com.galrinex.sdk.model.request

class LogoutRequestMessage {
    val type = SIG_LOGOUT
}
