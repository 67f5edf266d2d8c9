// Replacement for Soomla's store event (a customised fork, not served): a purchase was cancelled.
package com.soomla.store.events;

public class ProductPurchaseCancelledEvent {
    private final String productId;

    public ProductPurchaseCancelledEvent(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
