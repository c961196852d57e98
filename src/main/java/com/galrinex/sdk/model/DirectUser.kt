/*
 * Holds a username along with nullable URLs and flags.
 */
package com.galrinex.sdk.model

data class DirectUser(
    val username: String,
    val subscriptionUrl: String?,
    val logoUrl: String?,
    val backgroundImageUrl: String?,
    val sendCodeWithRing: Boolean?,
    val emailConfirmed: Boolean?
)
