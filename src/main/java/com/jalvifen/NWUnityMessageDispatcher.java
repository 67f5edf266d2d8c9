/*
 * Holds a Unity object name, method name and string message, and when run on the thread it is
 * posted to, logs all three and delivers them through UnityPlayer.UnitySendMessage.
 */
package com.jalvifen;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NWUnityMessageDispatcher implements Runnable{
    private final String gameObjectName;
    private final String methodName;
    private final String message;

    NWUnityMessageDispatcher(String gameobject, String method, String message) {

        gameObjectName = gameobject;
        methodName = method;
        this.message = message;
    }
    @Override
    public void run() {
        Log.d("NWUnityPlayerActivity", String.format("Send message %s, %s, %s", gameObjectName, methodName, message));
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }
}
