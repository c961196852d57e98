/*
 * Passes type and code to SignalRequestMessage and adds a call id, a codec map, and a "gcm" push
 * entry that is null when the token is empty.
 */
package com.galrinex.sdk.model.request

import java.util.HashMap

class JoinRoomRequestMessage(type: String, code: String, token: String, val call_id: Int, val videocodecs: HashMap<String, Int>) : SignalRequestMessage(type, code) {
    val push: Push? = if (token.isEmpty()) null else Push("gcm", token)
}
