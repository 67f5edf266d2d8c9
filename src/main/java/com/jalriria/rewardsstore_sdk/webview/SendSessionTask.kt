/*
 * Sends the login session to the store page. It fetches feature flags on the IO dispatcher, builds
 * the login payload from preferences and the constructor values, and serializes it to JSON.
 * EvaluateLoginJsTask then hands the JSON to the page on the main thread. After that, the flags
 * are stored on StoreManager, the controller is marked session-ready and its getIpCallback, if
 * set, is invoked.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebView

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.netcore.model.entities.LoginMobileFactory
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import com.jalriria.rewardsstore_sdk.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendSessionTask(
    private val firstTime: Boolean,
    private val deepLinkData: DeepLinkData,
    private val shouldPreload: Boolean,
    private val controller: WebViewController,
    private val webViewToUse: WebView?
) {
    suspend fun run() {
        // Set inside the callback, which runs before loadFeatureFlags returns, so it is filled
        // once the IO block completes.
        var featureFlags : FeatureFlags? = null
        withContext(Dispatchers.IO) {
            loadFeatureFlags { flags ->
                featureFlags = flags
            }
        }
        // Without feature flags no session is sent.
        val flags = featureFlags ?: return

        val loginMobile = LoginMobileFactory().makeLoginMobileByPreferences(
            firstTime,
            deepLinkData,
            flags,
            shouldPreload
        )
        val jsonLoginMobile = JsonUtils.gsonRef.toJson(loginMobile)
        Logger.info("Login json string $jsonLoginMobile")

        // WebView methods must be called on the UI thread.
        withContext(Dispatchers.Main) {
            EvaluateLoginJsTask(
                webViewToUse,
                jsonLoginMobile
            ).run()
        }

        // These run only after the JS call is issued, so getIpCallback always sees sessionReady
        // set to true.
        StoreManager.getInstance().featureFlags = flags
        controller.sessionReady = true
        controller.getIpCallback?.invoke()
    }

    /**
     * Fetches the feature flags with the session token and hands them to the callback before
     * returning; null when the call failed.
     */
    private suspend fun loadFeatureFlags(callback: (FeatureFlags?) -> Unit) {
        callback(WebController().getFeatureFlagsWithToken(AppPreferences.TOKEN))
    }
}
