/*
 * Data wrapper holding one non-null unavailability messaging token, compared by value.
 */
package com.galrinex.sdk.model.response

data class UnavailabilityMessagingTokenResult(
    val unavailabilityMessagingToken: String
)
