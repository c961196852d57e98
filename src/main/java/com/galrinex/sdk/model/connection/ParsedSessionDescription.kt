/*
 * Data class of mutable video, send and receive flags plus video codec names.
 */
package com.galrinex.sdk.model.connection

import java.util.ArrayList

data class ParsedSessionDescription(
        var video: Boolean,
        var send: Boolean,
        var receive: Boolean,
        val videoCodecs: ArrayList<String>
)
