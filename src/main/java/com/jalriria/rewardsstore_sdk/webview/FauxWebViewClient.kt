/*
 * Serves stylesheet requests from a local asset loader and fires a callback two seconds after the
 * first such request. Every other request falls through to default WebView handling, and URL
 * loading is never overridden. The timer and its flag belong to each client instance, so the
 * callback runs at most once per client.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Timer
import java.util.TimerTask

class FauxWebViewClient(private var assetLoader: RewardsStoreWebViewAssetLoader, val overlayTimeCallback: () -> Unit) : WebViewClient() {

    companion object {
        private const val OVERLAY_TIME_MS: Long = 2000
    }

    private val timer = Timer()

    // The timer is cancelled after its first run, so it may only be scheduled once.
    private var overlayScheduled = false

    override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request!!.url.toString()

        // Matches any URL containing "css" anywhere, including its path or query, not only files
        // ending in .css.
        if(url.contains("css")) {
            if (!overlayScheduled) {
                overlayScheduled = true
                timer.schedule(object: TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own background thread, not on the main thread.
                        overlayTimeCallback.invoke()
                        timer.cancel()
                    }
                }, OVERLAY_TIME_MS)
            }
            return  assetLoader.shouldInterceptRequest(request.url)
        }

        return super.shouldInterceptRequest(webView, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        return false
    }
}
