/*
 * Pairs an avatar drawable with a flag marking it as an image.
 */
package com.galrinex.sdk.model

import android.graphics.drawable.Drawable

data class ChatAvatar(
    val drawable: Drawable,
    val isImage: Boolean
)
