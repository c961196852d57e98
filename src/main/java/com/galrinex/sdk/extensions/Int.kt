/*
 * Formats a number of seconds as mm:ss, or as h:mm:ss from one hour up.
 */
package com.galrinex.sdk.extensions

fun Int.formatTime(): String {
    val seconds = this % 60
    val minutes = this / 60 % 60
    val hours = this / 3600

    // For example, 3725 becomes 1:02:05 and 125 becomes 02:05.
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else
        String.format("%02d:%02d", minutes, seconds)
}
