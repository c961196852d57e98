/*
 * Holds a token, contact and message; from is a From built from the contact.
 */
package com.galrinex.sdk.model.request

import com.galrinex.sdk.model.From

data class LeaveAMessageRequest(
        val token: String,
        val contact: String,
        val message: String
) {
    val from = From("", contact)
}
