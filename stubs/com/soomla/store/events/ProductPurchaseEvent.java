// Replacement for Soomla's store event (a customised fork, not served): a product was bought.
package com.soomla.store.events;

import java.util.Map;

public class ProductPurchaseEvent {
    private final String productId;
    private final String payload;
    private final Map<String, String> extraInfo;

    public ProductPurchaseEvent(String productId, String payload, Map<String, String> extraInfo, Object sender) {
        this.productId = productId;
        this.payload = payload;
        this.extraInfo = extraInfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getPayload() {
        return payload;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
