package com.jalriria.rewardsstore_sdk.webview

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkDataToNavigate
import com.jalriria.rewardsstore_sdk.models.Dtos.ShowMobile
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BiRequestQueue
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the store's single WebView, its client and JS interface, and the calls into the page.
 * The session values are taken when the first page of a load finishes.
 */
class WebViewController(
    private var firstTime: Boolean = false,
    private var deepLinkData: DeepLinkData = DeepLinkData(String.EMPTY, String.EMPTY, String.EMPTY),
    private var shouldPreload: Boolean = false,
    var webView: WebView? = null
) {

    /**
     * Invoked by SendSessionTask once the session is sent; null means nobody is waiting.
     */
    var getIpCallback: (() -> Unit)? = null
    var sessionReady = false
    var webViewClient: WebViewClient? = null
    var attachedInterface: WebViewInterface? = null

    suspend fun sendSession() {
        SendSessionTask(firstTime, deepLinkData, shouldPreload, this, webView).run()
    }

    /**
     * Creates the WebView on first use; later calls hand the existing one the new context.
     */
    fun initializeWebView(context: Context) {
        (webView as? OrientationFlexibleWebView)?.let {
            it.overrideContext(context)
            return
        }
        val jsInterface = WebViewInterface(context.activity())
        val client = RewardsStoreWebViewClient({ sessionReady = false }) {
            val rules = WebController()
            firstTime = rules.isFirstTimeOpen()
            deepLinkData = rules.getDeepLinkFromRules()
            shouldPreload = AppPreferences.PRELOAD
            CoroutineScope(Dispatchers.Main).launch { sendSession() }
        }
        attachedInterface = jsInterface
        webViewClient = client
        webView = OrientationFlexibleWebView(MutableContextWrapper(context), null).apply {
            configureWithJavascript(jsInterface, client, WebChromeClient())
        }
    }

    /**
     * Loads the store in a hidden WebView so it can be shown later.
     */
    fun preloadWebView(context: Context) {
        initializeWebView(context)
        webView?.hide(context)
        loadStoreActiveWebView()
    }

    fun loadStoreActiveWebView() {
        webView?.loadUrl(AppPreferences.activeWebUrl)
    }

    fun sendShowMobile(showMobile: ShowMobile) {
        webView?.loadUrl("javascript:showMobile(${JsonUtils.gsonRef.toJson(showMobile)})")
    }

    fun sendNavigateTo(navData: DeepLinkDataToNavigate) {
        webView?.loadUrl("javascript:navigateTo(${JsonUtils.gsonRef.toJson(navData)})")
    }

    /**
     * The page logged the user out: the session token it stored for this environment is dropped.
     */
    fun logoutEvent() {
        AppPreferences.setTokenForEnvironment(AppPreferences.ENVIRONMENT, String.EMPTY)
        AppPreferences.setTokenDateForEnvironment(AppPreferences.ENVIRONMENT, String.EMPTY)
    }

    /**
     * Queues a BI event from the page (a JSON object) for the BI endpoint.
     */
    fun sendBIEvent(event: String) {
        val params = JsonUtils.toDictionary(event)?.mapValues { it.value.toString() } ?: return
        BiRequestQueue.getInstance().enqueueRequest(params)
    }

    /**
     * Opens the URL outside the store.
     */
    fun openUrl(url: String) {
        val context = attachedInterface?.webViewActivity ?: AppPreferences.getContext()
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun releaseResources() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        webViewClient = null
        attachedInterface = null
        sessionReady = false
        getIpCallback = null
    }

    companion object {
        private var instance: WebViewController? = null

        @JvmStatic
        fun getInstance(): WebViewController {
            if (instance == null) {
                instance = WebViewController()
            }
            return instance!!
        }
    }
}
