// Replacement for Soomla's store event (a customised fork, not served): unfinished purchases were fetched.
package com.soomla.store.events;

import com.soomla.store.billing.IabPurchase;

import java.util.List;

public class UnfinishedTransactionsFetchedEvent {
    private final List<IabPurchase> purchases;

    public UnfinishedTransactionsFetchedEvent(List<IabPurchase> purchases) {
        this.purchases = purchases;
    }

    public List<IabPurchase> getPurchases() {
        return purchases;
    }
}
