/*
 * After setup stores the context and activity, it sends the device IP to the page as a location
 * with zero coordinates. If the controller's session is ready, the lookup starts at once.
 * Otherwise a callback is parked on WebViewController to start it later.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.Activity
import android.content.Context

import com.jalriria.rewardsstore_sdk.netcore.NetCore
import com.jalriria.rewardsstore_sdk.netcore.model.entities.LocationMobile
import com.jalriria.rewardsstore_sdk.utils.LocationTools

class RewardsStoreWebViewManager(
    private val netCore: NetCore = NetCore(),
    private val locationTools: LocationTools = LocationTools()
) {
    private var activity: Activity? = null
    private var context: Context? = null

    fun setup(context: Context, activity: Activity?) {
        this.activity = activity
        this.context = context
        verifySessionAndGetIp()
    }

    private fun verifySessionAndGetIp() {
        if (WebViewController.getInstance().sessionReady) getIpCallback()
        else {
            WebViewController.getInstance().getIpCallback = {
                getIpCallback()
            }
        }
    }

    private fun getIpCallback() {
        // Clearing the parked callback first means a later session signal cannot run the lookup a
        // second time.
        WebViewController.getInstance().getIpCallback = null
        getIpAddress()
    }

    private fun getIpAddress() {
        netCore.getIpAddress({ ip ->
            val locationMobile: LocationMobile = locationTools.formLocationObject(latitude = 0.0, longitude = 0.0, ip)
            WebViewController.getInstance().webView?.loadUrl("javascript:saveLocation($locationMobile)")
        })
    }
}
