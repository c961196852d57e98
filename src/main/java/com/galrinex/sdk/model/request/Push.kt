/*
 * Holds a vendor string and a token string, compared by value.
 */
package com.galrinex.sdk.model.request

data class Push(val vendor: String, val token: String)
