// Replacement for Soomla's store event (a customised fork, not served): a product was consumed.
package com.soomla.store.events;

public class ProductConsumeEvent {
    private final String productId;

    public ProductConsumeEvent(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
