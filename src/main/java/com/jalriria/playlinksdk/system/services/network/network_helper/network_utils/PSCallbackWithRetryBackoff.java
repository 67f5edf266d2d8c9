/*
 * Retrofit callback base that retries failed calls with growing delays before handing the outcome
 * to subclasses. Transport failures and unsuccessful responses whose status code is not in the
 * given skip set are re-sent, up to three retries, each after a delay posted on the main looper. A
 * successful response goes to onSuccessfulResponse and everything else ends in onFinalFailure with
 * a PSNetworkError. The retry counter lives in the callback instance, so one instance serves one
 * request and its retries.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalriria.playlinksdk.errors.PSNetworkError;

import java.io.IOException;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PSCallbackWithRetryBackoff<T> implements Callback<T> {

    private static final String TAG = "Playlink SDK - " + PSCallbackWithRetryBackoff.class.getSimpleName();
    private static final int TOTAL_RETRIES = 3;
    private static final int INITIAL_RETRY_DELAY = 200;
    private int retryCount = 0;
    /**
     * Unsuccessful responses with a status code listed here go straight to onFinalFailure instead
     * of being retried.
     */
    private final Set<Integer> statusCodesNotToRetry;

    public PSCallbackWithRetryBackoff(Set<Integer> statusCodesNotToRetry) {
        this.statusCodesNotToRetry = statusCodesNotToRetry;
    }

    /**
     * Calculates the backoff time for retries exponentially.
     * backoff time = 200 milliseconds * (2^attempt - 1)
     *
     * @param attempt retry attempt number
     * @return delay in milliseconds
     */
    private long calculateBackoff(int attempt) {
        // Worked example: attempts 1, 2 and 3 give 200, 600 and 1400 ms.
        return (long) ((Math.pow(2, attempt) - 1) * INITIAL_RETRY_DELAY);
    }

    private void retryWithBackoff(Call<T> call) {
        // Pre-increment so the first retry uses attempt 1 (200 ms); attempt 0 would give 0 ms.
        long backoffTime = calculateBackoff(++retryCount);
        // The delayed task runs on the main thread and enqueues a clone, since a Retrofit Call
        // cannot be executed twice.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
            call.clone().enqueue(PSCallbackWithRetryBackoff.this);
        }, backoffTime);
    }

    /**
     * Retries only unsuccessful responses whose status code is not in statusCodesNotToRetry.
     *
     * @param response Response<T>
     * @return Boolean
     */
    private boolean shouldRetry(Response<T> response) {
        final int statusCode = response.code();
        return !response.isSuccessful() && !statusCodesNotToRetry.contains(statusCode);
    }

    // Abstract methods for custom handling
    public abstract void onSuccessfulResponse(Call<T> call, Response<T> response);

    public abstract void onFinalFailure(Call<T> call, PSNetworkError error);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, t.getLocalizedMessage());
        if (retryCount < TOTAL_RETRIES) {
            retryWithBackoff(call);
        } else {
            // Code 1001 is used here only for transport failures, where there is no HTTP status.
            onFinalFailure(call, new PSNetworkError(t.getLocalizedMessage(), 1001));
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A status in the skip set or an exhausted counter falls through to the success or failure
        // branches below.
        if (shouldRetry(response) && retryCount < TOTAL_RETRIES) {
            retryWithBackoff(call);
        } else if (response.isSuccessful()) {
            onSuccessfulResponse(call, response);
        } else {
            try {
                // Reading the error body can throw IOException; in that case the error is built
                // without the body.
                onFinalFailure(call, new PSNetworkError(response.message(), response.code(), response.errorBody().string()));
            } catch (IOException e) {
                onFinalFailure(call, new PSNetworkError(response.message(), response.code()));
            }
        }
    }
}
