/*
 * Receives calls from the store page's JavaScript and turns them into native actions. Close
 * requests reach the StoreManager close handler, login tokens are stored per environment, and
 * loyalty and VIP changes go to the app's rewards callback. Logout, BI events and URLs are
 * forwarded to the WebViewController. As JavascriptInterface methods, these run on a WebView
 * background thread, not on the main thread.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import com.jalriria.rewardsstore_sdk.RewardsStore
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.globalstates.StoreState
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ToastUtils
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.utils.extensions.toIso8601UtcString
import java.util.Date
import kotlin.collections.getOrNull
import kotlin.text.isNotEmpty
import org.json.JSONException

class WebViewInterface(var webViewActivity: Activity?) {
    @JavascriptInterface
    fun Close(closeMessageJson: String) {
        Logger.info("Dismiss with value")
        // JSON that cannot be parsed is logged, and the close handler is not called at all.
        val jsonDict = JsonUtils.toDictionary(closeMessageJson) ?: run {
            Logger.error("Error parsing close message JSON, data: $closeMessageJson")
            return
        }
        // reason must be a Double in the parsed map; a value of 3.0 becomes the code 3.
        val number = jsonDict["reason"] as Double
        val reason = number.toInt()
        val description: String = if (jsonDict["description"] != null) {
            jsonDict["description"].toString()
        } else {
            String.EMPTY
        }
        // An unknown reason code falls back to BackButton.
        val closeReason = CloseReasons.values().firstOrNull { it.value == reason } ?: CloseReasons.BackButton
        val closeMessage: String = description

        // The flag passed on is true only when a description was supplied. For example,
        // description "expired" gives (reason, "expired", true), and a missing description gives
        // (reason, "", false).
        if (closeMessage.isNotEmpty()) {
            StoreManager.getInstance().callCloseHandler(closeReason, closeMessage, true)
        } else {
            StoreManager.getInstance().callCloseHandler(closeReason, closeMessage, false)
        }
    }

    @JavascriptInterface
    fun OnLoginMobileFinished() {
        // Only moves PreloadingInProgress to ReadyToShow. In any other state, including on a
        // repeat call, nothing changes.
        if (StoreManager.getInstance().state == StoreState.PreloadingInProgress){
            ToastUtils.debug("Login mobile is finished, ready to get HTML into cache...")
            StoreManager.getInstance().state = StoreState.ReadyToShow
        }
    }

    @JavascriptInterface
    fun Login(token: String, supportCode: String) {
        Logger.info("WebViewInterface: Login event, User logged")
        Logger.info("WebViewInterface: token received")

        val currentEnvironment = AppPreferences.ENVIRONMENT
        // The token and its ISO 8601 UTC receipt time are both stored under the environment that
        // is current at the time of the call.
        AppPreferences.setTokenForEnvironment(currentEnvironment, token)

        val tokenDate = Date().toIso8601UtcString()
        AppPreferences.setTokenDateForEnvironment(currentEnvironment, tokenDate)
    }

    @JavascriptInterface
    fun Logout() {
        Logger.info("WebViewInterface: Logout event, User disconnected")
        WebViewController.getInstance().logoutEvent()
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun BI(event: String) {
        Logger.info("WebViewInterface: BI event from html")
        WebViewController.getInstance().sendBIEvent(event)
    }

    @JavascriptInterface
    fun onUpdateLoyaltyChanged(points: Double) {
        Logger.info("WebViewInterface: Updated loyalty points: $points")
        RewardsStore.rewardsCallback.onLoyaltySuccess(points)
    }

    @JavascriptInterface
    fun onUpdateMyVipChanged(tier: Int) {
        Logger.info("WebViewInterface: Updated myVIP Tier: $tier")
        RewardsStore.rewardsCallback.onMyVIPSuccess(tier)
    }

    @JavascriptInterface
    fun OpenURL(url: String) {
        Logger.info("WebViewInterface: open url: $url")
        WebViewController.getInstance().openUrl(url)
    }
}
