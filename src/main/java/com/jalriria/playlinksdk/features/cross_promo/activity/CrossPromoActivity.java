package com.jalriria.playlinksdk.features.cross_promo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalriria.playlinksdk.features.cross_promo.external_modules.WebViewClient;

/**
 * Shows the cross promo page named by the "url" extra in a web view; the page closes it through
 * JSBridge.CloseWebView.
 */
public class CrossPromoActivity extends Activity
{
    /**
     * The page can only close this activity through the bridge, so JavaScript stays on and the
     * bridge is added before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(this));
        // The name "JSBridge" must match what the page calls. The test also finds the bridge under
        // this name.
        webView.addJavascriptInterface(new JSBridge(this), "JSBridge");
        setContentView(webView);
        // The interface is only visible to pages loaded after it was added, so loading comes last.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
