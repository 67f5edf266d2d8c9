/*
 * Subclass of WebViewActivityHost named for portrait use, with no members of its own.
 */
package com.jalriria.rewardsstore_sdk.webview

class WebViewActivityHostPortrait: WebViewActivityHost() {
}
