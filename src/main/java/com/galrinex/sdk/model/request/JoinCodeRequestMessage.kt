/*
 * Builds a SIG_JOIN request from a code, referrer, call id and codec map, with the platform fixed
 * to "mobile"; push is a "gcm" Push only when the token is non-empty, otherwise null.
 */
package com.galrinex.sdk.model.request

import java.util.HashMap

class JoinCodeRequestMessage(
    token: String,
    val code: String,
    val referrer: String?,
    val call_id: Int,
    val videocodecs: HashMap<String, Int>
) {
    val type = SIG_JOIN
    val push: Push? = if (token.isEmpty()) null else Push("gcm", token)
    val platform = "mobile"
}
