/*
 * Logs each activity lifecycle transition and, when an activity is created, stores it on the
 * PSUnityApp passed to the constructor as its top activity. Every callback builds its message
 * through ActivityToString, which combines the activity's class name, title, component name,
 * intent and default string form.
 */
package com.jalriria;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private final PSUnityApp _psUnityApp;
    private final String TAG = "PSUnityApp";
    public ActivityLifecycleHandler(PSUnityApp psUnityApp) {
        this._psUnityApp = psUnityApp;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only creation updates the stored activity; starting or resuming an older activity leaves
        // the reference on whichever activity was created last.
        _psUnityApp.set_topActivity(activity);
        Log.d(TAG, String.format("activity created %s", ActivityToString(activity)));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(TAG, String.format("activity started %s", ActivityToString(activity)));
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d(TAG, String.format("activity resumed %s", ActivityToString(activity)));
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d(TAG, String.format("activity paused %s", ActivityToString(activity)));
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d(TAG, String.format("activity stopped %s", ActivityToString(activity)));
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.d(TAG, String.format("activity save instance %s", ActivityToString(activity)));

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(TAG, String.format("activity destroyed %s", ActivityToString(activity)));
    }

    private String ActivityToString(Activity activity) {
        String intentString = "NoIntent";
        // getIntent() can return null, in which case the placeholder "NoIntent" is printed
        // instead.
        if (activity.getIntent() != null) {
            intentString = activity.getIntent().toString();
        }

        // The value shown after the GetParentActivityIntent label is the activity's own intent
        // from getIntent(), not a parent intent.
        return String.format("ClassName %s: Title: %s, ComponentName: %s, GetParentActivityIntent: %s (Activity.toString(): %s)",
                activity.getLocalClassName(), activity.getTitle(),
                activity.getComponentName(), intentString, activity.toString());
    }
}
