package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebView

import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData

class WebViewController(
    private val firstTime: Boolean,
    private val deepLinkData: DeepLinkData?,
    private val shouldPreload: Boolean,
    private val webViewToUse: WebView?
) {

    /**
     * Invoked by SendSessionTask once the session is sent; null means nobody is waiting.
     */
    var getIpCallback: (() -> Unit)? = null
    var sessionReady = false

    suspend fun sendSession() {
        SendSessionTask(firstTime, deepLinkData, shouldPreload, this, webViewToUse).run()
    }
}
