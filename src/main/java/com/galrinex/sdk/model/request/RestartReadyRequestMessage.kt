/*
 * Holds a type and a channel, both supplied by the caller at construction.
 */
package com.galrinex.sdk.model.request

internal class RestartReadyRequestMessage(val type: String, val channel: String)
