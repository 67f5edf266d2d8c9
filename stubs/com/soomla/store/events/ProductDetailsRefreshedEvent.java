// Replacement for Soomla's store event (a customised fork, not served): product details were fetched.
package com.soomla.store.events;

import com.soomla.store.billing.IabSkuDetails;

import java.util.List;

public class ProductDetailsRefreshedEvent {
    private final List<IabSkuDetails> skuDetails;

    public ProductDetailsRefreshedEvent(List<IabSkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    public List<IabSkuDetails> getSkuDetails() {
        return skuDetails;
    }
}
