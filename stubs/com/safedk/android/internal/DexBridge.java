// Stand-in for the SafeDK ad-safety SDK's start hook: it only logs that the app was created.
package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Log.d("SafeDK", "app created: " + application.getClass().getName());
    }
}
