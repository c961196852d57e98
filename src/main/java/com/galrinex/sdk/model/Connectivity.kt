/*
 * Maps the active network that ConnectivityManager reports to an online or offline status through
 * the static getConnectivityStatus.
 */
package com.galrinex.sdk.model

import android.content.Context
import android.net.ConnectivityManager
import com.galrinex.sdk.extensions.getConnectivityManager

/**
 * This class is used to check if the application has the Internet connection
 */
class Connectivity {
    companion object {
        fun getConnectivityStatus(context: Context): ConnectivityStatus {
            val connectivityManager = context.getConnectivityManager()
            // activeNetworkInfo is null when no network is active, and that case falls through to
            // OFFLINE.
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork != null) {
                return when (activeNetwork.type) {
                    // Only the network type is checked, not whether the network is connected. Any
                    // type outside these five yields OFFLINE.
                    ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_WIFI,
                    ConnectivityManager.TYPE_BLUETOOTH,
                    ConnectivityManager.TYPE_ETHERNET,
                    ConnectivityManager.TYPE_VPN -> ConnectivityStatus.ONLINE
                    else -> ConnectivityStatus.OFFLINE
                }
            }

            return ConnectivityStatus.OFFLINE
        }
    }

    enum class ConnectivityStatus {
        /**
         * getConnectivityStatus never returns UNKNOWN.
         */
        UNKNOWN,
        ONLINE,
        OFFLINE
    }
}
