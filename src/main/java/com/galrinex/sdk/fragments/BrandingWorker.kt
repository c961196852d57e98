/*
 * Builds a branding URL from userUrl(), fetches it synchronously with a new OkHttpClient and maps
 * the JSON body into CalleeBranding.
 */
package com.galrinex.sdk.fragments

import com.galrinex.sdk.model.addPath
import com.galrinex.sdk.model.userUrl
import com.galrinex.sdk.ui.CallActivity
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the logo and background a direct-code callee has set. Blocking: run it off the UI thread.
 */
class BrandingWorker(private val activity: CallActivity) {

    class Branding(val logo: String?, val background: String?)

    class CalleeBranding(val branding: Branding?)

    fun getCalleeBranding(code: String, username: String?): CalleeBranding {
        val url = userUrl().addPath(username ?: code.removePrefix("@")).addPath("branding")
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return CalleeBranding(null)
            return Gson().fromJson(response.body()!!.string(), CalleeBranding::class.java)
        }
    }
}
