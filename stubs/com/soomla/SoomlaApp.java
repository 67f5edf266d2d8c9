// Replacement for the Soomla store library's Application: keeps the application context for the
// store code.
package com.soomla;

import android.app.Application;
import android.content.Context;

public class SoomlaApp extends Application {
    private static SoomlaApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
