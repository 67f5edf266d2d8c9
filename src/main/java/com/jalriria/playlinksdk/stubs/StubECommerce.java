/*
 * E-commerce event interface whose attempt, cancel, completion, failure and store-view calls all
 * discard their arguments, so no purchase event is recorded.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

public class StubECommerce implements PSDomainECommerce {
    @Override
    public void attempt(String itemId, String currency, String sku, double amount) {
    }

    @Override
    public void cancel(String itemId, String currency, String sku, double amount) {
    }

    @Override
    public void complete(String itemId, String currency, String sku, double eventValue, Long quantity, Double earnedLoyaltyPointsEventValue) {
    }

    /**
     * The overload with a payment method is ignored in the same way as the shorter one.
     */
    @Override
    public void complete(String itemId, String currency, String sku, String paymentMethod, double eventValue, Long quantity, Double earnedLoyaltyPointsEventValue) {
    }

    @Override
    public void purchaseFail(String itemId, String currency, String sku, double amount) {
    }

    @Override
    public void storeView(String itemId) {
    }
}
