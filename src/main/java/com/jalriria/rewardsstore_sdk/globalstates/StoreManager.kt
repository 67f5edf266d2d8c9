package com.jalriria.rewardsstore_sdk.globalstates

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.jalriria.rewardsstore_sdk.RewardsStore
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.ThreadUtils
import com.jalriria.rewardsstore_sdk.utils.ToastUtils
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.webview.IStoreHost
import com.jalriria.rewardsstore_sdk.webview.OrientationFlexibleWebView
import com.jalriria.rewardsstore_sdk.webview.RewardsStoreWebViewClient
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost
import com.jalriria.rewardsstore_sdk.webview.WebViewController
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost
import kotlin.jvm.JvmStatic

class StoreManager {
    /**
     * Directory for file storage
     */
    var filesDirectory = String.EMPTY
        set(value) {
            // Each assignment appends the suffix, so setting "/data/files" stores
            // "/data/files/storesdk".
            field = "$value/storesdk"
        }

    /**
     * Current state of the store UI
     */
    var state: StoreState = StoreState.Closed
        set(value) {
            val compareState = field
            field = value
            // Fires only on a real change, so setting the same state twice notifies once, and
            // nothing is sent before the callback is initialized.
            if(RewardsStore.isRewardsCallbackInitialized && compareState != value){
                RewardsStore.rewardsCallback.onStateChange(value.toString())
            }
        }

    /**
     * Store the last known orientation index
     */
    var lastKnownOrientationIndex : Int = 0

    /**
     * Store the last known orientation flag
     */
    var lastKnownOrientationFlag: String? = null

    /**
     * Feature flags of the store
     */
    var featureFlags : FeatureFlags? = null

    /**
     * Intent handed to the store
     */
    private var intent: Intent? = null

    /**
     * Handler that intercepts web view resource requests
     */
    private var interceptHandler: ((WebView?, WebResourceRequest?) -> WebResourceResponse?)? = null

    fun setIntent(intent: Intent) {
        this.intent = intent
    }

    /**
     * Returns WebViewDialogHost or WebViewActivityHost depending on which is running
     * If both are null then we have no instance and return null and web contents in-
     * side of WebViewController is not-loaded
     */
    fun getHost() : IStoreHost? {
        return getStoreHost()
    }

    fun getIntent(): Intent? {
        return intent
    }

    fun getInterceptHandler(): ((WebView?, WebResourceRequest?) -> WebResourceResponse?)? {
        return interceptHandler
    }

    fun setInterceptHandler(handler: (WebView?, WebResourceRequest?) -> WebResourceResponse?) {
        interceptHandler = handler
    }

    private fun getStoreHost() : IStoreHost? {
        // The activity host takes priority; the dialog host is used only when no activity host
        // instance exists.
        return if (WebViewActivityHost.instance != null) {
            (WebViewActivityHost.instance as IStoreHost?)
        }
        else {
            (WebViewDialogHost.instance as IStoreHost?)
        }
    }

    fun isStoreLoaded() : Boolean {
        return this.state == StoreState.Showing || this.state == StoreState.ReadyToShow
    }

    /**
     * Handles a close event from the store:
     *  - shows a debug toast for errors
     *  - notifies the rewards callback of the closure
     *  - closes the host, keeping the store ready to show when preloading is enabled
     *    and the closure was not caused by an error
     */
    fun callCloseHandler(closeReason: CloseReasons, errorDescription: String, isError: Boolean) {

        // Exceptions from the toast or the rewards callback are swallowed here so a failing
        // listener cannot block closing.
        try {
            if (isError) {
                ToastUtils.debug(errorDescription)
            }

            // This reads rewardsCallback without the isRewardsCallbackInitialized check used by
            // the state setter; any exception it throws is caught below.
            RewardsStore.rewardsCallback.onCloseStore(
                closeReason.toString(),
                errorDescription,
                isError
            )
        } catch (e: Exception) {
        } finally {
            // Runs even if the toast or the callback throws, so the host is always closed and the
            // state always reset.
            closeStoreSafe(getStoreHost(),isError)
        }
    }

    /**
     * Updates the state, detaches the shared web view on the main thread
     * and closes the current host
     */
    private fun closeStoreSafe(host: IStoreHost?,isError : Boolean) {

        // A clean close with either preload flag set keeps the web view loaded as ReadyToShow, so
        // isStoreLoaded stays true; an error always forces Closed.
        this.state = if(!isError && (AppPreferences.PRELOAD || AppPreferences.TEMP_PRELOAD)) {
            StoreState.ReadyToShow
        } else{
            StoreState.Closed
        }

        // View changes must happen on the main thread, so the detach is posted and may run after
        // closeHosting below has returned.
        ThreadUtils.getMainUiThreadHandler().post {
            val webViewClient = WebViewController.getInstance().webViewClient as? RewardsStoreWebViewClient
            webViewClient?.let {
                // Only runs when the client is a RewardsStoreWebViewClient; otherwise the web view
                // is left attached.
                webViewClient.firstLoadURL = true

                val ww = WebViewController.getInstance().webView

                // The web view is shared, so it must be removed from the old parent before another
                // host can attach it.
                if (ww?.parent != null && (((ww.parent) as ViewGroup).indexOfChild(ww) != -1)) {
                    ((ww.parent) as ViewGroup).removeView(ww)
                }
                if (AppPreferences.isInitialized) {
                    (WebViewController.getInstance().webView as? OrientationFlexibleWebView)?.overrideContext(
                        AppPreferences.getContext()
                    )
                }
            }
        }
        host?.closeHosting()
    }

    companion object {
        private var instance: StoreManager? = null

        @JvmStatic
        fun getInstance(): StoreManager {
            // Lazy creation is not synchronized, so two threads calling this at once could each
            // create an instance.
            if (instance == null) {
                instance = StoreManager()
            }
            return instance!!
        }
    }
}
