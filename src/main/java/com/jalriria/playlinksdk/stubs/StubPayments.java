package com.jalriria.playlinksdk.stubs;

import android.app.Activity;
import android.content.Intent;

import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.api.PSDomainPaymentsListener;
import com.jalriria.playlinksdk.configuration.PSPaymentsConfiguration;
import com.jalriria.playlinksdk.enums.PSEnvironment;

/**
 * Payments interface that never activates and never completes anything: activate reports false,
 * the listener is not kept, and purchase, completion, result and restore calls are dropped without
 * any listener being notified.
 */
public class StubPayments implements PSDomainPayments {

    @Override
    public boolean activate(String sdkGuid, int appId, Activity activity, PSEnvironment environment) {
        // False for any GUID, app id, activity or environment.
        return false;
    }

    @Override
    public void completePurchase(String sku) {
    }

    @Override
    public PSDomainPaymentsListener getListener() {
        return null;
    }

    @Override
    public void purchase(PSPaymentsConfiguration config) {
    }

    @Override
    public void purchaseComplete(PSPaymentsConfiguration config) {
    }

    /**
     * The result intent is not read, so a null intent causes no error.
     */
    @Override
    public void purchaseResult(Intent data) {
    }

    @Override
    public void restorePurchases() {
    }

    /**
     * Both restore variants do nothing, whatever transaction handling their names suggest.
     */
    @Override
    public void restorePurchasesNoTransactionClose() {
    }

    @Override
    public void setListener(PSDomainPaymentsListener delegate) {
    }
}
