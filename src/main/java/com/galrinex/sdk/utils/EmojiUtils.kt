/*
 * Rewrites text through a fixed table of plain substring substitutions.
 */
package com.galrinex.sdk.utils

/**
 * Shows typed emoticons of chat messages as emoji.
 */
object EmojiUtils {
    /**
     * A linked map keeps insertion order, so ":-)" is replaced before ":)".
     */
    private val emoticons = linkedMapOf(
            ":-)" to "\uD83D\uDE42", ":)" to "\uD83D\uDE42",
            ":-(" to "\uD83D\uDE41", ":(" to "\uD83D\uDE41",
            ":-D" to "\uD83D\uDE03", ":D" to "\uD83D\uDE03",
            ";-)" to "\uD83D\uDE09", ";)" to "\uD83D\uDE09",
            ":-P" to "\uD83D\uDE1B", ":P" to "\uD83D\uDE1B",
            "<3" to "\u2764\uFE0F")

    /**
     * Replacement is plain substring matching with no word-boundary check, so ":Point" becomes the
     * emoji for ":P" followed by "oint".
     */
    fun replaceInText(text: String): CharSequence =
            emoticons.entries.fold(text) { result, (emoticon, emoji) -> result.replace(emoticon, emoji) }
}
