package com.jalriria.playlinksdk.features.cross_promo.external_modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.jalriria.playlinksdk.features.cross_promo.R;

import java.net.URISyntaxException;

public class WebViewClient extends android.webkit.WebViewClient {
    private Activity mActivity = null;

    public WebViewClient(Activity activity) {
        mActivity = activity;
    }
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Returning false leaves every key event to the web view.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Context context = view.getContext();
        animate(view, context);
    }

    public void animate(WebView view, Context context){
        // The fade animation comes from the feature's resources and runs on each page start,
        // redirects included.
        Animation aniSlide = AnimationUtils.loadAnimation(context,R.anim.fade_id_ps);
        view.startAnimation(aniSlide);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only these two prefixes are taken over; any other scheme, plain http included, returns
        // false and loads inside the web view.
        if (url.startsWith("intent://") || url.startsWith("https")) {
            try {
                // Creating intent from intent uri
                Context context = view.getContext();
                Intent externalIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                externalIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector, and adding the browsable category, keep the
                // parsed intent from naming a specific component.
                externalIntent.setComponent(null);
                externalIntent.setSelector(null);
                externalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Stops the web view so the link is not also loaded inside it.
                view.stopLoading();

                // Check if application installed
                PackageManager packageManager = context.getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(externalIntent, PackageManager.MATCH_DEFAULT_ONLY);

                // Run intent or fall back to a view intent
                if (info != null) {
                    context.startActivity(externalIntent);
                } else {
                    // Fall back to an https link
                    String fallbackUrl = url.replace("intent", "https");
                    externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    externalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(externalIntent);
                }
                return true;

            // Error uri
            } catch (URISyntaxException e) {
                Log.d("TMS", "shouldOverrideUrlLoading: URISyntaxException ");
                Log.e("TMS", "Can't resolve intent://", e);
                // A malformed URL returns false, so the web view loads it normally.
                return false;
            }
        }
        return false;
    }

}
