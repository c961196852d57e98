/*
 * Bundles the values for joining a call channel, exposing a blank referrer as null and a flag
 * derived from directCode.
 */
package com.galrinex.sdk.model.connection

import com.galrinex.sdk.extensions.isDirectCode

class CallConnectionParameters(
        val channelIdentifier: String,
        val gcmToken: String,
        val directCode: String,
        referrer: String,
        val shuffleUid: String
) {
    /**
     * A null or empty referrer argument is stored as null, so "" and null read the same.
     */
    val referrer = if (referrer.isNullOrEmpty()) null else referrer
    /**
     * Recomputed from directCode on every read.
     */
    val isDirectCode: Boolean
        get() = directCode.isDirectCode()
}
