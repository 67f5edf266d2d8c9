// Stand-in for the Unity engine's player view (the engine is not rebuilt): it draws nothing and
// logs every message sent to the C# side under the tag "UnityPlayer", where a run or a test reads it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }

    /**
     * Only logs here; Unity's quit shuts the player down.
     */
    public void quit() {
        Log.i(TAG, "quit");
    }
}
