package com.jalriria.playlinksdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * PSPlaylinkInitProvider has a ContentProvider extension so it can do SDK initialisation
 * when the SDK app/library is attached to the client application.
 *
 * "Importantly, the ContentProvider.onCreate() method is always called on your application's
 * main thread before the Application class's main callback methods. So any needed initialisation
 * can be performed here."
 * */
public class PSPlaylinkInitProvider extends ContentProvider {
    /**
     * A content provider whose onCreate starts the SDK early, before the Application callbacks
     * run. The data methods are stubs that return 0 or null.
     */
    private static final String TAG = "PSPlaylinkInitProvider";
    private static final String SDKName = "PlayLinkSDK";

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The check on info has to come before super.attachInfo so that a bad manifest fails right
        // away with a clear message.
        if (info == null) {
            throw new NullPointerException(String.format(
                    "%s ProviderInfo cannot be null.", TAG));
        }
        // So if the authorities equal the library internal ones, the user forgot to set his applicationId
        if ("com.jalriria.playlinksdk.PSPlaylinkInitProvider".equals(info.authority)) {
            throw new IllegalStateException(
                    "Incorrect provider authority in manifest. Most likely due to a " +
                            "missing applicationId variable in application\'s path build.gradle.");
        }
        super.attachInfo(context, info);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.v(TAG, String.format("%s::onCreate", TAG));
        if(this.getContext() != null) {
            // A null manager only gets logged, so startup continues without the SDK.
            PSPlaylinkManager playManager = PSPlaylinkManager.internalInstance(this.getContext());
            if (playManager == null) {
                Log.i(TAG, "PlayLinkSDK initialization unsuccessful");
            } else {
                Log.d(TAG, "PlayLinkSDK initialization successful");
            }
        }
        // Returns false even when initialization succeeds.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
