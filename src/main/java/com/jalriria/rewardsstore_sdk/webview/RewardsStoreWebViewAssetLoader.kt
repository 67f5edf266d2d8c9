package com.jalriria.rewardsstore_sdk.webview

import android.net.Uri
import android.webkit.WebResourceResponse

import com.jalriria.rewardsstore_sdk.utils.Constants

/**
 * Serves the WebView's requests whose path starts with the asset base path through a path handler,
 * which gets the path without that prefix; any other request is left to the WebView.
 */
class RewardsStoreWebViewAssetLoader(
    private val handler: PathHandler,
    private val basePath: String = Constants.CACHE_ASSET_BASE_PATH
) {
    interface PathHandler {
        fun handle(path: String): WebResourceResponse
    }

    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        // A URI without a path is left to the WebView.
        val path = url.path ?: return null
        // This is a plain prefix test. With a base of "/base", "/basement/x" also matches.
        if (!path.startsWith(basePath)) return null
        // With base "/base/", "/base/img/a.png" reaches the handler as "img/a.png".
        return handler.handle(path.removePrefix(basePath))
    }
}
