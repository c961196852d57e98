package com.galrinex.sdk.utils

/**
 * Edits of SDP text: the preferred codec of a media section and start bitrates.
 */
object SessionDescriptionParser {

    /**
     * Moves the payload types of [codec] to the front of the audio or video m= line. Without a
     * codec, a media section or a payload type for it, the SDP is returned unchanged.
     */
    fun preferCodec(sdp: String, codec: String?, isAudio: Boolean): String {
        if (codec == null) return sdp
        val lines = sdp.split("\r\n").toMutableList()
        val mLineIndex = lines.indexOfFirst { it.startsWith(if (isAudio) "m=audio " else "m=video ") }
        if (mLineIndex == -1) return sdp
        val preferred = payloadTypes(lines, codec)
        if (preferred.isEmpty()) return sdp

        // m=<media> <port> <proto> <payload types...>
        val parts = lines[mLineIndex].split(" ")
        if (parts.size <= 3) return sdp
        val payloads = parts.drop(3)
        val ordered = preferred.filter { it in payloads } + payloads.filter { it !in preferred }
        lines[mLineIndex] = (parts.take(3) + ordered).joinToString(" ")
        return lines.joinToString("\r\n")
    }

    /**
     * Sets the start bitrate of [codec]: x-google-start-bitrate in kbps for video, maxaveragebitrate
     * in bps for audio. An existing a=fmtp line of the codec is extended, otherwise one is added after
     * its a=rtpmap line. Without the codec the SDP is returned unchanged.
     */
    fun setStartBitrate(codec: String, isVideo: Boolean, sdp: String, kbps: Int): String {
        val lines = sdp.split("\r\n").toMutableList()
        val payloadType = payloadTypes(lines, codec).firstOrNull() ?: return sdp
        val parameter = if (isVideo) "x-google-start-bitrate=$kbps" else "maxaveragebitrate=${kbps * 1000}"

        val fmtpIndex = lines.indexOfFirst { it.startsWith("a=fmtp:$payloadType ") }
        if (fmtpIndex != -1) {
            lines[fmtpIndex] = "${lines[fmtpIndex]}; $parameter"
        } else {
            val rtpmapIndex = lines.indexOfFirst { it.startsWith("a=rtpmap:$payloadType ") }
            lines.add(rtpmapIndex + 1, "a=fmtp:$payloadType $parameter")
        }
        return lines.joinToString("\r\n")
    }

    /** The payload types that a=rtpmap lines give to [codec], e.g. "100" for "a=rtpmap:100 H264/90000". */
    private fun payloadTypes(lines: List<String>, codec: String): List<String> =
            lines.filter { it.startsWith("a=rtpmap:") }
                    .map { it.removePrefix("a=rtpmap:").split(" ", limit = 2) }
                    .filter { it.size == 2 && it[1].split("/")[0].equals(codec, ignoreCase = true) }
                    .map { it[0] }
}
