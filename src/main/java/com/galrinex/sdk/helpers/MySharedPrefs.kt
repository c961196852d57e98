package com.galrinex.sdk.helpers

import android.content.Context

/**
 * The library's stored settings.
 */
class MySharedPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("galrinex_sdk", Context.MODE_PRIVATE)

    /** 1 if this device's offers carry H.264, 0 if not, -1 while unknown. */
    fun getH264Support(): Int = prefs.getInt(H264_SUPPORT, -1)

    fun setH264Support(support: Int) = prefs.edit().putInt(H264_SUPPORT, support).apply()

    private companion object {
        const val H264_SUPPORT = "h264_support"
    }
}
