/*
 * Hosts the rewards store web view in a full Activity and implements IStoreHost mostly by
 * forwarding to the matching Activity APIs. onCreate publishes the instance statically and then
 * sets up the holder. Back presses go to the holder's web history.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.ActionBar
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class WebViewActivityHost : Activity(), IStoreHost {
    companion object {

        const val WEB_VIEW_PACKAGE_NAME = "com.google.android.webview"

        @JvmStatic
        var instance: WebViewActivityHost? = null
            private set
    }

    private var webViewController: WebViewController = WebViewController.getInstance()
    /**
     * Created with the Activity itself as its argument, where the dialog host passes null.
     */
    private val webViewHolder = RewardsStoreWebViewHolder(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned first, so code reached from super.onCreate or initHosting already sees this
        // host.
        instance = this
        super.onCreate(savedInstanceState)
        initHosting()
    }

    override fun onBackPressed() {
        // super is not called, so the default back behaviour of finishing the Activity does not
        // happen.
        handleBackPress()
    }

    override fun initHosting() {
        webViewHolder.setup(this)
    }

    override fun getWebViewHolder(): RewardsStoreWebViewHolder {
        return webViewHolder
    }

    override fun handleBackPress() {
        webViewHolder.goBack()
    }

    override fun closeHosting() {
        finish()
    }

    override fun hostSetContentView(v: View) {
        setContentView(v)
    }

    override fun hostGetLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun hostGetWindow(): Window {
        return window
    }

    override fun hostGetActionBar(): ActionBar? {
        return actionBar
    }

    private val anonymousObserver: Observer<Boolean> = Observer {
        CoroutineScope(Dispatchers.Main).launch { webViewController.sendSession() }
    }
}
