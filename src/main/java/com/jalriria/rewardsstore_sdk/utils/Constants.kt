/*
 * Shared string constants: the web bridge name, cached asset paths and encoding, IP lookup
 * endpoints, and the orientation names that forceRotate compares against.
 */
package com.jalriria.rewardsstore_sdk.utils

class Constants {
    companion object {
        const val WEB_INTERFACE_FIELD_NAME = "WebViewInterface"
        const val CACHE_INDEX_PATH = "index.html"
        const val CACHE_STYLE_PATH = "local/style.css"
        const val WEB_ENCODING = "utf-8"
        const val MY_IP_URL = "https://api4.my-ip.io/"
        const val IPIFY_URL = "https://api.ipify.org"
        const val ORIENTATION_LANDSCAPE = "LANDSCAPE"
        const val ORIENTATION_PORTRAIT = "PORTRAIT"
        const val CACHE_ASSET_BASE_PATH = "/local/"
    }
}
