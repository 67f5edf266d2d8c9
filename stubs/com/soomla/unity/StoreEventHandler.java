// Replacement for Soomla's Unity bridge (a customised fork, not served): it takes the store events,
// called directly or posted on the bus (it registers itself when first reached), and hands each on
// to Unity's "StoreEvents" object with its data as JSON.
package com.soomla.unity;

import com.soomla.BusProvider;
import com.soomla.store.billing.IabPurchase;
import com.soomla.store.billing.IabSkuDetails;
import com.soomla.store.events.BillingSupportedEvent;
import com.soomla.store.events.ProductConsumeEvent;
import com.soomla.store.events.ProductDetailsRefreshedEvent;
import com.soomla.store.events.ProductPurchaseCancelledEvent;
import com.soomla.store.events.ProductPurchaseEvent;
import com.soomla.store.events.SoomlaStoreInitializedEvent;
import com.soomla.store.events.UnexpectedStoreErrorEvent;
import com.soomla.store.events.UnfinishedTransactionsFetchedEvent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StoreEventHandler {
    private static StoreEventHandler mInstance = null;

    public static StoreEventHandler getInstance() {
        if (mInstance == null) {
            mInstance = new StoreEventHandler();
            BusProvider.getInstance().register(mInstance);
        }
        return mInstance;
    }

    public void onBillingSupported(BillingSupportedEvent event) {
        UnityPlayer.UnitySendMessage("StoreEvents", "onBillingSupported", "");
    }

    public void onSoomlaStoreInitialized(SoomlaStoreInitializedEvent event) {
        UnityPlayer.UnitySendMessage("StoreEvents", "onSoomlaStoreInitialized", "");
    }

    public void onProductDetailsRefreshed(ProductDetailsRefreshedEvent event) {
        JSONArray products = new JSONArray();
        for (IabSkuDetails details : event.getSkuDetails()) {
            products.put(json("itemType", details.getItemType(), "productId", details.getSku(),
                    "title", details.getTitle(), "description", details.getDescription(), "price", details.getPrice(),
                    "priceMicros", details.getPriceMicros(), "currencyCode", details.getCurrencyCode()));
        }
        UnityPlayer.UnitySendMessage("StoreEvents", "onProductDetailsRefreshed", products.toString());
    }

    public void onUnfinishedTransactionsFetched(UnfinishedTransactionsFetchedEvent event) {
        JSONArray purchases = new JSONArray();
        for (IabPurchase purchase : event.getPurchases()) {
            purchases.put(json("itemType", purchase.getItemType(), "productId", purchase.getSku(),
                    "originalJson", purchase.getOriginalJson(), "signature", purchase.getSignature()));
        }
        UnityPlayer.UnitySendMessage("StoreEvents", "onUnfinishedTransactionsFetched", purchases.toString());
    }

    public void onProductPurchase(ProductPurchaseEvent event) {
        UnityPlayer.UnitySendMessage("StoreEvents", "onProductPurchase", json("productId", event.getProductId(),
                "payload", event.getPayload(), "extra", new JSONObject(event.getExtraInfo())).toString());
    }

    public void onProductPurchaseCancelled(ProductPurchaseCancelledEvent event) {
        UnityPlayer.UnitySendMessage("StoreEvents", "onProductPurchaseCancelled", event.getProductId());
    }

    public void onProductConsume(ProductConsumeEvent event) {
        UnityPlayer.UnitySendMessage("StoreEvents", "onProductConsume", event.getProductId());
    }

    public void onUnexpectedStoreError(UnexpectedStoreErrorEvent event) {
        UnityPlayer.UnitySendMessage("StoreEvents", "onUnexpectedStoreError", event.getErrorCode().name());
    }

    private static JSONObject json(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }
}
