/*
 * Hosts the rewards store web view in a fullscreen, untitled black Dialog shown over the current
 * Activity, as an alternative IStoreHost to the activity host. onCreate publishes the instance,
 * then initHosting styles the window, records the underlying Activity's content view and sets up
 * the holder. Closing dismisses the dialog rather than finishing an Activity.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.AppPreferences

class WebViewDialogHost(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen), IStoreHost {
    companion object {
        @JvmStatic
        var instance: WebViewDialogHost? = null
            private set
    }

    /**
     * Receives null where the activity host passes itself, because a Dialog is not an Activity.
     */
    private val webViewHolder = RewardsStoreWebViewHolder(null)
    private var previousContent: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        instance = this
        super.onCreate(savedInstanceState)
        initHosting()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun initHosting() {
        window?.setBackgroundDrawableResource(android.R.color.black)
        // Disables background that dims other activities.
        window?.setDimAmount(0f)

        // Keeps a reference to the current content view of the Activity behind the dialog.
        val activity = AppPreferences.getContext().activity()
        // android.R.id.content is the root of the Activity's own layout. previousContent stays
        // null when activity() yields no Activity.
        previousContent = activity?.findViewById(android.R.id.content)

        webViewHolder.setup(this)
    }

    override fun getWebViewHolder(): RewardsStoreWebViewHolder {
        return webViewHolder
    }

    override fun handleBackPress() {
        webViewHolder.goBack()
    }

    override fun closeHosting() {
        dismiss()
    }

    override fun hostSetContentView(v: View) {
        // Detaches the view from its current parent before setting it as content view
        val parent = v.parent
        // Android throws when a view that already has a parent is added again. A parent that is
        // not a ViewGroup is left untouched.
        if (parent != null) {
            if (parent is ViewGroup) {
                parent.removeView(v)
            }
        }
        setContentView(v)
    }

    override fun hostGetLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun hostGetWindow(): Window? {
        return window
    }

    override fun hostGetActionBar(): ActionBar? {
        return actionBar
    }
}
