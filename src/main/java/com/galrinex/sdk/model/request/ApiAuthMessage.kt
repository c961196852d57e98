/*
 * Holds a client id, signature and call id, tagged with the SIG_API_AUTH type.
 */
package com.galrinex.sdk.model.request

class ApiAuthMessage(
    val clientId: String,
    val signature: String,
    val call_id: Int
) {
    val type = SIG_API_AUTH
}
