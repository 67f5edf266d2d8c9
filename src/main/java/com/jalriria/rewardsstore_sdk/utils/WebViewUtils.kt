/*
 * Checks whether the device declares the WebView system feature and lets callers show a localized
 * alert built from string resources when it does not.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.utils.extensions.showAlertDialog

object WebViewUtils {
    fun isWebViewInstalled(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
    }

    fun showWebViewNotInstalledErrorDialog(context: Context){

            val title = context.getString(R.string.webview_not_installed_title)
            val message = context.getString(R.string.webview_not_installed_message)

            // Goes through the shared dialog helper, so the alert is cancelable and has one button
            // that dismisses it.
            context.showAlertDialog(title, message)

    }
}
