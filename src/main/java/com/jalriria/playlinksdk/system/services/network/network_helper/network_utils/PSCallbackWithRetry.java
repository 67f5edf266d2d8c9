/*
 * Retrofit callback base that, on a transport failure, re-sends a clone of the same call with this
 * same callback, up to three times; subclasses supply onResponse.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class PSCallbackWithRetry<T> implements Callback<T> {

    private static final String TAG = PSCallbackWithRetry.class.getSimpleName();
    private static final int TOTAL_RETRIES = 3;
    private int retryCount = 0;

    private void retry(Call<T> call) {
        // A Retrofit Call can run only once, so clone gives a fresh copy to enqueue.
        call.clone().enqueue(this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Post-increment compares the old count, so failures at counts 0, 1 and 2 retry; after
        // three retries a further failure does nothing.
        if (retryCount++ < TOTAL_RETRIES) {
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
            retry(call);
        }
    }
}
