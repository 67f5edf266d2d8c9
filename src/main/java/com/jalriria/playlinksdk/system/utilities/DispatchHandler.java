package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on one background thread of its own, in submission order, either without waiting or
 * blocking the caller until the work is done.
 */
public class DispatchHandler {
    private static final String TAG = "PlaylinkSDK DispatchHandler";

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PlaylinkSDK-dispatch");
        // A daemon thread does not keep the process alive when work is still queued.
        thread.setDaemon(true);
        return thread;
    });

    public void asyncDispatchToBackground(Runnable runnable) {
        // Returns at once. Work runs after everything queued before it.
        mExecutor.execute(runnable);
    }

    /**
     * Must not be called from a runnable of this same handler, which would wait for itself.
     */
    public void syncDispatchToBackground(Runnable runnable) {
        try {
            // Blocks until every earlier queued runnable and this one have finished.
            mExecutor.submit(runnable).get();
        } catch (InterruptedException | ExecutionException e) {
            // The runnable's own exception is logged here, not rethrown, so the caller returns
            // normally.
            Log.e(TAG, "Background work failed", e);
        }
    }
}
