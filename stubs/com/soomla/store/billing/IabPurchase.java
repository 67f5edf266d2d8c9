// Replacement for Soomla's purchase record (a customised fork, not served): read from the store's
// purchase JSON (productId, token or purchaseToken) and its signature.
package com.soomla.store.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class IabPurchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;

    public IabPurchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = json.optString("productId");
        this.token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
