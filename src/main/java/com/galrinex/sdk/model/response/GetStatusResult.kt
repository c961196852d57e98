/*
 * Immutable value data holding an id, a code and an integer reconnection timeout.
 */
package com.galrinex.sdk.model.response

data class GetStatusResult(
    val id: String,
    val code: String,
    val reconnectionTimeout: Int
)
