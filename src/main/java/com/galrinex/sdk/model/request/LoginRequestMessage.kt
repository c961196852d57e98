/*
 * Sends an auth token under SIG_LOGIN; push stays null when the device token is empty.
 */
package com.galrinex.sdk.model.request

class LoginRequestMessage(
        token: String,
        val authToken: String
) {
    val type = SIG_LOGIN
    val push: Push? = if (token.isEmpty()) null else Push("gcm", token)
}
