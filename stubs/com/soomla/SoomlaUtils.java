// Replacement for Soomla's logging helpers (a customised fork, not served).
package com.soomla;

import android.util.Log;

public class SoomlaUtils {
    public static void LogDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }
}
