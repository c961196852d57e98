/*
 * Carries only a call id, tagged with the SIG_API_AUTH_REQUEST type.
 */
package com.galrinex.sdk.model.request

class ApiAuthRequestMessage(
    val call_id: Int
) {

    val type = SIG_API_AUTH_REQUEST
}
