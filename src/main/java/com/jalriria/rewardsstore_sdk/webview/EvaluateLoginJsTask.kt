/*
 * Runs the page's loginMobile function with the JSON as argument; does nothing without a WebView.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebView

class EvaluateLoginJsTask(
    private val webViewToUse: WebView?,
    private val jsonLoginMobile : String
) {
    fun run() { webViewToUse
        ?.loadUrl("javascript:loginMobile($jsonLoginMobile)")
    }
}
