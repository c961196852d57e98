/*
 * Builds service endpoints and shared constants, picking development hosts when Internals.isDebug
 * is set. System properties can override the origin and signaling URLs. The HttpUrl helpers derive
 * the messenger and user endpoints by appending path segments to the call and security bases.
 */
package com.galrinex.sdk.model

import com.galrinex.sdk.Internals
import com.galrinex.sdk.extensions.toUrl
import okhttp3.HttpUrl

val CURRENT_PROTOCOL_VERSION = "1.7"
val CAPTURE_TO_TEXTURE = false
val USE_CAMERA_2 = false

fun originUrl(): String {
    // Debug swaps the subdomain for "local" instead of adding a "-dev" suffix. The system property
    // galrinex.origin.url replaces it.
    return System.getProperty("galrinex.origin.url",
            "https://${if (Internals.isDebug) "local" else "sig"}.videocall.example")
}

/**
 * The system property galrinex.server.url replaces the signaling server's URL.
 */
fun serverUrl(): String {
    return System.getProperty("galrinex.server.url",
            "wss://sig${if (Internals.isDebug) "-dev" else ""}.videocall.example/ws/" +
            CURRENT_PROTOCOL_VERSION)
}

fun callUrl(): String {
    return "https://api${if (Internals.isDebug) "-dev" else ""}.videocall.example/api/call"
}

fun securityUrl(): String {
    return "https://api${if (Internals.isDebug) "-dev" else ""}.videocall.example/api/security"
}

fun leaveAMessageUrl(): HttpUrl {
    return callUrl().toUrl().addPath("unavailabilityMessenger")
}

fun usersMeUrl(): HttpUrl {
    // Resolves to the security base with users/_me_ appended, as userUrl adds users before this
    // segment.
    return userUrl().addPath("_me_")
}

fun userUrl(): HttpUrl {
    return securityUrl()
        .toUrl()
        .addPath("users")
}

/**
 * Each call appends one segment on a new builder and returns a new HttpUrl, since HttpUrl is
 * immutable.
 */
fun HttpUrl.addPath(segment: String): HttpUrl {
    return newBuilder()
        .addPathSegment(segment)
        .build()
}

val GRV_EXTRA_VIDEO_CALL = "galrinex.VIDEO_CALL"
val GRV_EXTRA_IS_GALRINEX_APP = "galrinex.IS_GALRINEX_APP"
val GRV_EXTRA_APP_VERSION = "galrinex.APP_VERSION"
val GRV_EXTRA_CLIENT_ID = "galrinex.CLIENT_ID"
val GRV_EXTRA_IS_SHUFFLE_APP = "galrinex.IS_SHUFFLE_APP"

val AUDIO = 1
val CAMERA = 2

val TILED = "tiled"
val FOCUSING = "focusing"
val SENDER = "sender"
