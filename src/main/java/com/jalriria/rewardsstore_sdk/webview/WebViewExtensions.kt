/*
 * WebView helpers that wire up the JavaScript bridge and clients, and toggle visibility.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

fun WebView.configureWithJavascript(jsInterface: Any, webViewClient: WebViewClient, webChromeClient: WebChromeClient?) {
    // Page scripts call jsInterface's @JavascriptInterface methods through the global object named
    // WebViewInterface.
    addJavascriptInterface(jsInterface, "WebViewInterface")
    settings.domStorageEnabled = true
    settings.javaScriptEnabled = true
    this.webViewClient = webViewClient
    this.webChromeClient = webChromeClient
}

fun WebView.hide(parentContext: Context) {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = View.GONE
}

fun WebView.show() {
    visibility = View.VISIBLE
}
