/*
 * Pairs a string id with an integer call id as one immutable value.
 */
package com.galrinex.sdk.model.connection

class ReconnectParameters(
        val id: String,
        val callId: Int
)
