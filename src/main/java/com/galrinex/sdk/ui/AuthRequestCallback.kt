/*
 * Runnable that hands its token to CallActivity's events listener, if one is set, for signing.
 */
package com.galrinex.sdk.ui

class AuthRequestCallback(private val authToken: String) : Runnable {

    override fun run() {
        CallActivity.eventsListener?.requestToSignApiAuthToken(authToken)
    }
}
