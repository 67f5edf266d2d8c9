/*
 * Reports purchase start, close, failure message, and completion with transaction id and payload.
 */
package com.jalriria.playlinksdk.api;

public interface PSDomainPaymentsListener {

    void onPurchaseStarted(boolean success);

    void onPurchaseClosed(boolean success);

    void onPurchaseFailed(String error);

    void onPurchaseCompleted(String transactionId, String transactionPayload);
}
