/*
 * Lets the web view code drive its host's lifecycle, back navigation, window, action bar, inflater
 * and content view without depending on a concrete component type.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.ActionBar
import android.view.LayoutInflater
import android.view.View
import android.view.Window

// Abstracts the component that hosts the store web view.
interface IStoreHost {
    fun getWebViewHolder(): RewardsStoreWebViewHolder

    fun handleBackPress()
    fun closeHosting()
    fun initHosting()
    fun hostGetActionBar(): ActionBar?
    fun hostGetLayoutInflater(): LayoutInflater
    fun hostGetWindow(): Window?
    fun hostSetContentView(view: View)
}
