/*
 * Forwards e-commerce tracking calls to PlayLinkSDK.eCommerce() and adds completeJSON, which
 * unpacks a purchase-completion JSON string. Missing keys take sentinel defaults, an empty string
 * or -1. These defaults decide whether the event is forwarded at all and which optional totals are
 * sent as null.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLinkUnityProxyECommerce implements PSDomainECommerce{

    @Override
    public void attempt(String sku, String bundle, String currencyType, double amount) {
        PlayLinkSDK.eCommerce().attempt(sku, bundle, currencyType, amount);
    }

    @Override
    public void complete(String sku, String bundle, String currencyType, double amount, Long totalCountCurrencyType, Double totalAmount) {
        PlayLinkSDK.eCommerce().complete(sku, bundle, currencyType, amount, totalCountCurrencyType, totalAmount);
    }

    @Override
    public void complete(String sku, String bundle, String currencyType, String transactionID, double amount, Long totalCountCurrencyType, Double totalAmount) {
        // The SDK call takes the transaction ID third and the currency fourth, the same order
        // completeJSON uses. This method's own parameters list currencyType first, so the two are
        // reordered here.
        PlayLinkSDK.eCommerce().complete(sku, bundle, transactionID, currencyType, amount, totalCountCurrencyType, totalAmount);
    }

    @Override
    public void cancel(String sku, String bundle, String currencyType, double amount) {
        PlayLinkSDK.eCommerce().cancel(sku, bundle, currencyType, amount);
    }

    @Override
    public void purchaseFail(String sku, String bundle, String currencyType, double amount) {
        PlayLinkSDK.eCommerce().purchaseFail(sku, bundle, currencyType, amount);
    }

    @Override
    public void storeView(String name) {
        PlayLinkSDK.eCommerce().storeView(name);
    }


    public void completeJSON(String data) {
        try {

            JSONObject jsonObejct = new JSONObject(data);

            String skuParam = jsonObejct.optString("key_sku", "");
            String bundleParam = jsonObejct.optString("key_bundle", "");
            String currency = jsonObejct.optString("key_currency_type", "");
            double amount = jsonObejct.optDouble("key_amount", -1.0);
            long totalCount = jsonObejct.optLong("key_total_count", -1);
            double totalAmount = jsonObejct.optDouble("key_total_mount", -1.0);
            String transID = jsonObejct.optString("key_transactionID", "");

             // An absent key, an empty value, or the literal text "null" in any letter case all
             // mean there is no transaction ID.
             if (transID.isEmpty() || transID.equalsIgnoreCase("null"))
             {
                 transID = null;
             }
            // The event is dropped without a log when sku, bundle or currency is empty or the
            // amount is missing. Because -1.0 marks a missing amount, an actual amount of -1.0 is
            // dropped as well.
            if (!skuParam.isEmpty() && !bundleParam.isEmpty() && !currency.isEmpty() && amount != -1.0)
            {
                // The optional totals map -1 to null. For example, an absent key_total_count
                // leaves totalCount at -1 and passes null, while a value of 3 passes 3L;
                // key_total_mount is handled the same way.
                PlayLinkSDK.eCommerce().complete(skuParam, bundleParam, transID, currency, amount, totalCount != -1 ? totalCount : null,  totalAmount != -1.0 ? totalAmount : null);
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed as a stack trace. No event is sent and the caller is
            // not told.
            e.printStackTrace();
        }

    }
}
