/*
 * Answers whether the device has a usable internet connection, and shows a network error alert on
 * request. isNetworkAvailable reads the active network's capabilities from ConnectivityManager
 * behind the ConnectivityMinVersion gate. showConnectivityErrorDialog works on its own and only
 * shows the localized title and message.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.utils.extensions.showAlertDialog

class ConnectivityUtils {
    companion object {
        /**
         * *checks if the device is connected to the network or not*
         * @param context current view context
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (ConnectivityMinVersion.hasMinVersion()) {
                val networkCapabilities = manager.activeNetwork
                // With no active network there are no capabilities to read, and the null check
                // below turns that into false.
                val actNw =  manager.getNetworkCapabilities(networkCapabilities)

                // Both INTERNET and VALIDATED are required, so a network that has not passed
                // validation counts as unavailable. A transport other than Wi-Fi, VPN, cellular or
                // Ethernet also fails.
                val result = actNw != null &&
                        actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                return result
            }
            else {
                return true
            }
        }

        fun showConnectivityErrorDialog(context : Context) {
            val networkTitle = context.getString(R.string.network_alert_title)
            val networkMessage = context.getString(R.string.network_alert_message)
            context.showAlertDialog(networkTitle, networkMessage)
        }
    }
}
