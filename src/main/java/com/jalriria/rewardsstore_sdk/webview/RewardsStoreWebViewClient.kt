/*
 * Drives the store's WebView page lifecycle. On the first finished page load, it picks a login
 * type based on whether a user code is stored. It then runs the two constructor callbacks in order
 * and clears the first-load flag, so later loads skip that step. Every finished load also moves
 * the store state from Started to Showing. Load errors are only logged, and navigation requests
 * are intercepted by returning true.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.globalstates.StoreState
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.LoginType
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

class RewardsStoreWebViewClient(
    val validitySessionHandler: () -> Unit,
    val sessionSender: () -> Unit
) : WebViewClient() {
    /**
     * Becomes false after the first onPageFinished, so the login type and both callbacks run once
     * per client instance unless something sets it back to true.
     */
    var firstLoadURL = true
    private var loginType = String.EMPTY

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Logger.debug("From client... Started loading the web view!")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (firstLoadURL) {
            Logger.debug("url loaded: ${url}")
            // An empty user code selects the loyalty login type, and any stored code selects the
            // user-id type.
            loginType =
                if (AppPreferences.USER_CODE.isEmpty()) LoginType.LOYALTY.value
                else LoginType.USER_ID.value
            // validitySessionHandler always runs before sessionSender, and both are called
            // synchronously inside this WebView callback.
            validitySessionHandler()
            sessionSender()
            firstLoadURL = false
        }
        // Only the Started state is advanced, so a page that finishes while the store is in any
        // other state leaves that state as it is.
        val state = StoreManager.getInstance().state
        if (state == StoreState.Started) {
            StoreManager.getInstance().state = StoreState.Showing
            super.onPageFinished(view, url)
        }
    }

    /**
     * This is the overload that takes an integer error code and the failing URL. It logs the
     * description and code, then falls back to the default handling.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        Logger.error("Error on webView: Description: $description, Code: $errorCode")
        super.onReceivedError(view, errorCode, description, failingUrl)


    }

    override fun onReceivedError(
        view: WebView?, request: WebResourceRequest?, error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // request and error may be null, so a missing url, description or code is printed as
        // "null".
        Logger.error("Error on webView's request (${request?.url}), Description: ${error?.description}, Code: ${error?.errorCode}")
    }

    /**
     * Keeps the WebView from navigating to any requested URL.
     * @return always true.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        return true
    }

}
