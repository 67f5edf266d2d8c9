/*
 * Inflates the web view activity layout and exposes its FrameLayout root; the null parent with
 * attachToRoot false leaves attaching the view to the caller.
 */
package com.jalriria.rewardsstore_sdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout

import com.jalriria.rewardsstore_sdk.R

/**
 * The binding of res/layout/activity_web_view.xml, as Android view binding generates it.
 */
class ActivityWebViewBinding private constructor(val root: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWebViewBinding =
            ActivityWebViewBinding(inflater.inflate(R.layout.activity_web_view, null, false) as FrameLayout)
    }
}
