/*
 * Builds and shows the store's WebView inside a host. setup resolves a context and activity, then
 * configures the shared WebView from WebViewController. It hides the system bars and makes the
 * WebView the host's content. It then applies orientation from the feature flags and starts the
 * manager's location step, loading the active store URL only when PRELOAD is off. goBack closes
 * the store through StoreManager when the previous or current page is the active store URL;
 * otherwise it navigates back in history.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import android.webkit.WebView

import com.jalriria.rewardsstore_sdk.databinding.ActivityWebViewBinding
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.utils.forceRotate

class RewardsStoreWebViewHolder(
    private var underlyingActivity: Activity?,
    private val viewManager: RewardsStoreWebViewManager = RewardsStoreWebViewManager()
) {
    /**
     * Inflated again from the host's layout inflater on every setup call.
     */
    private var binder: ActivityWebViewBinding? = null
    /**
     * Captured once at construction; the other methods call getInstance() again instead of using
     * this field.
     */
    private var webViewController: WebViewController = WebViewController.getInstance()

    fun setup(host: IStoreHost) {
        // Prefers the activity's base context and falls back to the context cached in
        // AppPreferences.
        val context = getActiveContextOrCached()
        // Uses the activity found behind the context if there is one, else the constructor's
        // activity. The field is only filled when no activity was given at construction.
        val activity = context.activity() ?: underlyingActivity
        if (underlyingActivity == null) underlyingActivity = activity
        // Settings are applied before the view is handed to the host, and the !! on the next
        // content call throws if the controller still has no webView.
        configureWebViewSettings(context, underlyingActivity)
        activitySpecificSetup(host)
        host.hostSetContentView(WebViewController.getInstance().webView!!)
        val activeUrl = AppPreferences.activeWebUrl
        Logger.info("url web: $activeUrl")
        setOrientation()
        // Starts the IP lookup that later pushes a location object into the page.
        viewManager.setup(context, underlyingActivity)
        // With PRELOAD set, setup returns here without asking the controller to load the active
        // URL.
        if (AppPreferences.PRELOAD) return
        WebViewController.getInstance().loadStoreActiveWebView()
    }

    private fun activitySpecificSetup(host: IStoreHost) {
        binder = ActivityWebViewBinding.inflate(host.hostGetLayoutInflater())
        hideBars(host)
        // A reported value of View.VISIBLE (0) means no system UI flags remain set, as after the
        // bars are revealed, so hideBars runs again to re-hide them.
        host.hostGetWindow()?.decorView?.setOnSystemUiVisibilityChangeListener {
            if (it == View.VISIBLE) {
                hideBars(host)
            }
        }
    }

    private fun hideBars(host: IStoreHost) {
        val window = host.hostGetWindow()
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor insets.
        window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val decorView = window?.decorView
        // The layout flags keep content laid out at full size, and IMMERSIVE_STICKY makes bars
        // revealed by a swipe hide again on their own.
        decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        host.hostGetActionBar()?.hide()
    }

    fun goBack() {
        val webView = WebViewController.getInstance().webView ?: return
        val backForwardList = webView.copyBackForwardList()
        // Example: with history [activeUrl, product] at index 1, the entry at index 0 is the
        // active URL, so the store closes instead of going back. At index 0, the lookup at -1
        // gives a null url, which also counts as home.
        if (isInHomeScreen(backForwardList.getItemAtIndex(
                backForwardList.currentIndex - 1
            )?.url) || isInHomeScreen(webView.url)
        ) {
            StoreManager.getInstance().callCloseHandler(CloseReasons.BackButton, String.EMPTY, false)
        } else webView.goBack()
    }

    /**
     * A null url counts as home, so a missing history entry or page url leads to closing the
     * store.
     */
    private fun isInHomeScreen(
        backUrl: String?
    ) = backUrl == null || backUrl == AppPreferences.activeWebUrl

    /**
     * This is the portion of the structure that handles the webView settings
     * you can further expand the webview's functionality by adding or enabling features
     */
    private fun configureWebViewSettings(context: Context, activity: Activity?) {
        // Passes the activity when there is one, otherwise the plain context.
        webViewController.initializeWebView(activity ?: context)
        if (activity != null) {
            // The attached interface only receives an activity when one exists; without one, its
            // previous value stays.
            webViewController.attachedInterface?.webViewActivity = activity
        }
        webViewController.webView?.isVerticalScrollBarEnabled = false
        webViewController.webView?.overScrollMode = WebView.OVER_SCROLL_NEVER
        webViewController.webView?.settings?.allowFileAccess = false
        webViewController.webView?.settings?.allowContentAccess = false
    }

    /**
     * Returns the activity's base context, or the cached context when there is no activity.
     */
    private fun getActiveContextOrCached() = underlyingActivity?.baseContext ?: AppPreferences.getContext()

    /**
     * Will try to force the orientation according to the orientation
     * in the feature flags.
     */
    private fun setOrientation() {
        val featureFlags = StoreManager.getInstance().featureFlags
        // Without flags or an orientation value, the activity gets the unspecified orientation.
        // Otherwise the uppercased value, for example "landscape" becoming "LANDSCAPE", goes to
        // forceRotate.
        if (featureFlags?.orientation == null) underlyingActivity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else {
            val orientation = featureFlags.orientation?.uppercase()
            orientation?.also {
                underlyingActivity?.forceRotate(it)
            }
        }
    }
}
