/*
 * Immutable value pairing a name with a contact string.
 */
package com.galrinex.sdk.model

data class From(val name: String, val contact: String)
