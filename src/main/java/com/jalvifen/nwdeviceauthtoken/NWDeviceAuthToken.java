/*
 * Keeps one device auth token string in the private "NWSharedPrefs" preferences under a fixed key,
 * and lets callers store, read and delete it through the instance from Instance(). Each call
 * fetches the preferences from the Activity UnityPlayer currently reports, so all three need it
 * set.
 */
package com.jalvifen.nwdeviceauthtoken;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

public class NWDeviceAuthToken {
    public static final String kLogPrefix = "NWDeviceAuthToken";
    private static final String kDATKeyName = "NWDeviceAuthToken";
    private static final String kPrefName = "NWSharedPrefs";
    private static NWDeviceAuthToken _instance;

    /**
     * apply() queues the disk write and returns at once, yet a read right after already sees the
     * new value.
     */
    void StoreDeviceAuthToken(String deviceAuthToken) {
        Activity curActivity = this.GetCurrentActivity();
        SharedPreferences sharedPref = curActivity.getSharedPreferences(kPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPref.edit();
        prefsEditor.putString(kDATKeyName, deviceAuthToken);
        prefsEditor.apply();
    }

    String RetrieveDeviceAuthToken() {
        Activity curActivity = this.GetCurrentActivity();
        SharedPreferences sharedPref = curActivity.getSharedPreferences(kPrefName, Context.MODE_PRIVATE);
        // Returns null when nothing is stored or after deletion.
        return sharedPref.getString(kDATKeyName, null);
    }

    void DeleteDeviceAuthToken() {
        Activity curActivity = this.GetCurrentActivity();
        SharedPreferences sharedPref = curActivity.getSharedPreferences(kPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPref.edit();
        prefsEditor.remove(kDATKeyName);
        // Deletion uses commit(), which writes synchronously on the calling thread.
        prefsEditor.commit();
    }

    private Activity GetCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    public static NWDeviceAuthToken Instance() {
        if (_instance == null) {
            _instance = new NWDeviceAuthToken();
        }
        return _instance;
    }
}
