/*
 * Pairs an auth token with a GCM token as one immutable value.
 */
package com.galrinex.sdk.model.connection

class LoginParameters(
        val authToken: String,
        val gcmToken: String
)
