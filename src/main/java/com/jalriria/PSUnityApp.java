/*
 * Application class that, on creation, runs the instrumentation hooks, then SoomlaApp's onCreate,
 * then registers an ActivityLifecycleHandler and caches the ActivityManager. That handler calls
 * set_topActivity for every created activity, so get_topActivity returns the most recently created
 * one, or null before any exists.
 */
package com.jalriria;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.soomla.SoomlaApp;

public class PSUnityApp extends SoomlaApp implements LifecycleObserver {
    private static final String TAG = "PSUnityApp";
    ActivityManager activityManager;
    private Activity _topActivity;

    /**
     * Static code cannot call super directly, so the superclass onCreate is reached through
     * super$onCreate, and it runs before any of the setup here.
     */
    public static void safedk_PSUnityApp_onCreate_2d7706d0ed73262d6314465b2f553a44(PSUnityApp app) {
        app.super$onCreate();
        app.getCodeCacheDir().setReadOnly();
        Log.d(TAG, "onCreate from PSUnityApp");
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(app));
        app.activityManager = (ActivityManager) app.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
    }

    public Activity get_topActivity() {
        return _topActivity;
    }

    public void set_topActivity(Activity activity) {
        _topActivity = activity;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/jalriria/PSUnityApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_PSUnityApp_onCreate_2d7706d0ed73262d6314465b2f553a44(this);
    }

    private void super$onCreate() {
        super.onCreate();
    }
}
