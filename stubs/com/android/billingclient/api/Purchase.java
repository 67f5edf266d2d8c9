// Stand-in for Google Play Billing's purchase, read from its JSON (productId, purchaseToken, orderId,
// purchaseState: 1 purchased, 2 pending) and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(parsedJson.optString("productId"));
        return skus;
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public String getOrderId() {
        return parsedJson.optString("orderId");
    }

    /**
     * Returns the JSON value as is. The library maps a JSON purchaseState of 4 to PENDING (2) and
     * any other value to PURCHASED (1).
     */
    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
