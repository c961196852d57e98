/*
 * Accepts a rotation only when it is exactly 0 or 180.
 */
package com.galrinex.sdk.extensions

import android.widget.FrameLayout

fun FrameLayout.isRotationOK(rotation: Int) = (rotation == 0 || rotation == 180)
