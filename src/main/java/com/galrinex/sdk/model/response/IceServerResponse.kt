/*
 * Pairs a required URL with a username and credential that start null and can be reassigned.
 */
package com.galrinex.sdk.model.response

class IceServerResponse(val url: String) {
    var username: String? = null
    var credential: String? = null
}
