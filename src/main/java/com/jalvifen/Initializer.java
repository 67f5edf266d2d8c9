/*
 * Holds a file-provider authority string and an Init entry point that only writes a debug log
 * line.
 */
package com.jalvifen;

import android.app.Activity;
import android.util.Log;

public class Initializer {

    private static final String TAG = Initializer.class.toString();

    public static String fileAuthority = "com.jalvifen.tetris.fileprovider";

    public static void Init(Activity activity) {
        Log.d(TAG, "Normal initializer");
    }

}
