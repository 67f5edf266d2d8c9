/*
 * Object meant to be added to a WebView as a JavaScript interface. Page script can call
 * CloseWebView, which finishes the activity given to the constructor.
 */
package com.jalriria.playlinksdk.features.cross_promo.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JSBridge
{
    private Activity mActivity;

    public JSBridge(Activity iActivity)
    {
        mActivity = iActivity;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void CloseWebView()
    {
        getActivity().finish();
    }
}
