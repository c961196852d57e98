/*
 * Carries a type given by the caller, a shuffle uid and a call id.
 */
package com.galrinex.sdk.model.request

class JoinShuffleRequestMessage(
    val type: String,
    val shuffleUid: String,
    val call_id: Int
)
