package com.galrinex.sdk.interfaces

/**
 * Receives the text of each signaling socket message.
 */
interface OnMessageCallback {
    fun onMessage(message: String)
}
