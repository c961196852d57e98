/*
 * Pairs a type string chosen by the caller with the chat message text.
 */
package com.galrinex.sdk.model.request

data class ChatMessageRequest(val type: String, val message: String)
