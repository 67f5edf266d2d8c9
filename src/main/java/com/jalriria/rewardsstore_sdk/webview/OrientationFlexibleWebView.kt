/*
 * A WebView whose context can be swapped for a new base context, and which re-applies the
 * orientation from the feature flags to its activity on every draw. If no orientation flag is set,
 * drawing continues without rotating.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.forceRotate

class OrientationFlexibleWebView(
    val context: MutableContextWrapper,
    attrs: AttributeSet?
) : WebView(context, attrs) {

    fun overrideContext(context: Context) {
        this.context.baseContext = context
    }

    override fun draw(canvas: Canvas) {
        try {
            // Returning from inside try still runs the finally block, so super.draw is always
            // called.
            val orientation =  StoreManager.getInstance().featureFlags?.orientation?.uppercase() ?: return
            context.activity()?.forceRotate(orientation)
        } catch (e: Error) {
            Logger.warn(e.stackTraceToString())
        } finally {
            super.draw(canvas)
        }
    }



}
