/*
 * Serves WebView asset requests from cached files under the "local/" prefix, with a MIME type
 * chosen from the path's extension.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebResourceResponse

import com.jalriria.rewardsstore_sdk.netcore.model.ContentTypes
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger

import java.io.IOException

class TempAssetHandler : RewardsStoreWebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse {

            try {
                val stream = AppPreferences.getFromCacheFiles("local/" + path)
                return WebResourceResponse(
                    getMimeTypeIfSupported(path), null, stream
                )
            } catch (e: IOException) {
                Logger.error("Error opening asset path: $path")
                // On an IO failure the response carries no MIME type, no encoding and no stream.
                return WebResourceResponse(null, null, null)
            }
    }

    private fun getMimeTypeIfSupported(extension: String): String {
        // Only the text after the last dot counts, so "img/a.JPEG" maps to jpeg. A path with no
        // dot is compared whole and falls to plain text, as do "jpg" and "png".
        val ext = extension.split('.').last().lowercase()
        return when (ext) {
            "css" -> {
                ContentTypes.Css.value
            }
            "jpeg" -> {
                ContentTypes.Jpeg.value
            }
            "html" -> {
                ContentTypes.Html.value
            }
            else -> {
                ContentTypes.Plain.value
            }
        }
    }
}
