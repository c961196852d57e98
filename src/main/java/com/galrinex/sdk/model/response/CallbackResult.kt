/*
 * Holds a report-call token, type, party order and two optional codes.
 */
package com.galrinex.sdk.model.response

data class CallbackResult(
    val reportCallToken: String?,
    val type: String,
    val partyOrder: Int,
    val code: String?,
    val directCode: String?
)
