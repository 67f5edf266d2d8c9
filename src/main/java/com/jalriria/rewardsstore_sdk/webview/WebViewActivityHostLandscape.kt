/*
 * Subclass of WebViewActivityHost named for landscape use, with no members of its own.
 */
package com.jalriria.rewardsstore_sdk.webview

class WebViewActivityHostLandscape: WebViewActivityHost() {
}
