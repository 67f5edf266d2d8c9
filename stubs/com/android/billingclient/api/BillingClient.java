// Stand-in for Google Play Billing's client (billing services are not rebuilt). It answers unpaid:
// the connection succeeds, no product is known, nothing is owned and a purchase flow ends
// USER_CANCELED, until a test's own call sets products (setProducts), owned purchases
// (setPurchases) or how the next purchase flow ends (setPurchaseFlowResponse; OK buys the product).
// Answers reach their listeners through the main looper, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * Products and owned purchases are kept in static fields, so every client in the process and
     * every later test sees them until they are set again. Play instead keeps owned purchases per
     * account on the device.
     */
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static int purchaseFlowResponse = BillingResponseCode.USER_CANCELED;
    private static int orders = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    public static void setProducts(ProductDetails... details) {
        products.clear();
        products.addAll(Arrays.asList(details));
    }

    public static void setPurchases(String productType, Purchase... owned) {
        purchases.put(productType, new ArrayList<>(Arrays.asList(owned)));
    }

    public static void setPurchaseFlowResponse(int responseCode) {
        purchaseFlowResponse = responseCode;
    }

    private static List<Purchase> owned(String productType) {
        if (!purchases.containsKey(productType)) {
            purchases.put(productType, new ArrayList<Purchase>());
        }
        return purchases.get(productType);
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Setup always succeeds on the next main-looper turn, and onBillingServiceDisconnected is
     * never called. Play's service can fail to connect or drop the connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : products) {
                if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        main.post(new Runnable() {
            public void run() {
                detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found));
            }
        });
    }

    /**
     * No purchase screen is shown. The response set by setPurchaseFlowResponse is read at launch,
     * and the outcome reaches the listener on the next main-looper turn.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        final int responseCode = purchaseFlowResponse;
        final String packageName = activity.getPackageName();
        main.post(new Runnable() {
            public void run() {
                if (responseCode != BillingResponseCode.OK) {
                    listener.onPurchasesUpdated(new BillingResult(responseCode, "Purchase flow ended with " + responseCode), null);
                    return;
                }
                orders++;
                Purchase purchase;
                try {
                    // The signature is empty here, unlike Play, which signs each purchase's JSON.
                    purchase = new Purchase(new JSONObject().put("orderId", "GPA.standin-" + orders)
                            .put("packageName", packageName).put("productId", details.getProductId())
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 1)
                            .put("purchaseToken", "token-" + orders + "-" + details.getProductId()).toString(), "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                owned(details.getProductType()).add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> list : purchases.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(token)) {
                    list.remove(purchase);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        final BillingResult result = new BillingResult(code, code == BillingResponseCode.OK ? "" : "Item not owned");
        main.post(new Runnable() {
            public void run() {
                consumeListener.onConsumeResponse(result, token);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> found = new ArrayList<>(owned(params.productType));
        main.post(new Runnable() {
            public void run() {
                purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }
}
