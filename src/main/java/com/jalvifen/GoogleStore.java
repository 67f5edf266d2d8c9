/*
 * Bridges Google Play Billing to the Soomla store events used by the Unity side. A lazily created
 * singleton builds a BillingClient on the current Unity activity, registers itself as the purchase
 * listener and connects; only an OK setup result sets mInitialized and raises the
 * billing-supported and store-initialized events. Product-detail and unfinished-purchase queries,
 * purchases and consumes all run asynchronously, with results delivered as Soomla events through
 * StoreEventHandler or BusProvider. A purchase starts in buyWithProductId, which looks up the
 * product details and launches the billing flow; Play then calls onPurchasesUpdated, which posts a
 * purchase event and consumes each purchase. currentPurchaseId carries the product id between
 * those two steps so a cancellation can name it.
 */
package com.jalvifen;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.soomla.BusProvider;
import com.soomla.SoomlaUtils;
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
import com.soomla.unity.StoreEventHandler;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GoogleStore implements PurchasesUpdatedListener {

    private static final String TAG = "GoogleStore";
    private BillingClient mBillingClient;
    public static boolean AllowAndroidTestPurchases = true;
    /**
     * Set only in the setup callback after an OK response; while it is false, a further initialize
     * call builds and connects another client.
     */
    private boolean mInitialized = false;
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static GoogleStore sInstance = null;
    /**
     * Empty when no flow is tracked; set just before launchBillingFlow and cleared at the end of
     * each onPurchasesUpdated call.
     */
    private String currentPurchaseId = "";


    private GoogleStore() {
    }

    public static GoogleStore getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleStore();
        }
        return sInstance;
    }


    /**
     * Returns true once the connection has been requested, not when it succeeds; readiness is
     * signalled later by the two initialization events. A call after a successful setup posts a
     * GENERAL error event and returns false.
     */
    public boolean initialize() {
        if (mInitialized) {
            handleErrorResult(UnexpectedStoreErrorEvent.ErrorCode.GENERAL,
                    "GoogleStore is already initialized. You can't initialize it twice!");
            return false;
        }

        Log.d(TAG, "initializing");
        // Because the listener is this instance, every purchase-flow result arrives in
        // onPurchasesUpdated; pending one-time purchases are enabled.
        mBillingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup only writes logs: no Soomla event is raised and mInitialized
                // stays false.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Setup failed: log it and stay uninitialized.
                    SoomlaUtils.LogError(TAG, "onBillingSetupFinished returned code: " + billingResult.getResponseCode());
                    SoomlaUtils.LogError(TAG, "onBillingSetupFinished debug message: " + billingResult.getDebugMessage());
                    return;
                }

                mInitialized = true;
                StoreEventHandler.getInstance().onBillingSupported(new BillingSupportedEvent());
                StoreEventHandler.getInstance().onSoomlaStoreInitialized(new SoomlaStoreInitializedEvent());
                SoomlaUtils.LogDebug(TAG, "onBillingSetupFinished");
            }

            // A disconnect is only logged and mInitialized stays true; buyWithProductId's isReady
            // check is the guard that notices a lost connection.
            public void onBillingServiceDisconnected() {
                SoomlaUtils.LogDebug(TAG, "onBillingServiceDisconnected");
            }
        });

        return true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK code with a null or empty list fails this test and the USER_CANCELED test, so it
        // is reported as PURCHASE_FAIL.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty()) {
            SoomlaUtils.LogDebug(TAG, "Successful resultcode from purchase flow.");
            SoomlaUtils.LogDebug(TAG, billingResult.getDebugMessage());
            for (final Purchase purchase : purchases) {
                SoomlaUtils.LogDebug(TAG, "Iab Purchase successful: " + purchase.toString());
                // Only the first product of each purchase is reported; it also fills itemId in the
                // receipt map.
                final String skuId = purchase.getSkus().get(0);
                final String token = purchase.getPurchaseToken();

                // The second argument is an empty string; the receipt map carries token, order id,
                // original JSON and signature, with an empty userId and itemType set to INAPP for
                // every purchase reported here.
                BusProvider.getInstance().post(new ProductPurchaseEvent(
                        skuId,
                        "",
                        new HashMap<String, String>() {{
                            put("token", purchase.getPurchaseToken());
                            put("orderId", purchase.getOrderId());
                            put("originalJson", purchase.getOriginalJson());
                            put("signature", purchase.getSignature());
                            put("userId", "");
                            put("itemType", BillingClient.ProductType.INAPP.toString());
                            put("itemId", skuId);
                        }},
                        null
                ));

                // Each purchase is consumed right after its event is posted, so a one-time product
                // can be bought again; only a successful consume is logged.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    SoomlaUtils.LogDebug(TAG, "Consumed: " + billingResult);
                                }
                            }
                        }
                );
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            SoomlaUtils.LogDebug(TAG, "User cancelled purchase: " + billingResult.getDebugMessage());
            // Uses the id stored by buyWithProductId; if no flow was started through it, the event
            // carries an empty id.
            BusProvider.getInstance().post(new ProductPurchaseCancelledEvent(currentPurchaseId));
        } else {
            handleErrorResult(UnexpectedStoreErrorEvent.ErrorCode.PURCHASE_FAIL,
                              "Purchase failed with: " + billingResult.getResponseCode() + " message: " + billingResult.getDebugMessage());
        }

        // Cleared on every path, so a later result cannot pick up the id of a finished flow.
        currentPurchaseId = "";
    }


    /**
     * Queries purchases of one product type and raises one UnfinishedTransactionsFetchedEvent per
     * call, holding those in purchase state 1 or 2; purchases in any other state are skipped.
     */
    private void fetchUnfinishedTransactionsInner(String skuType) {
        final String skuTypeFinal = skuType;
        // A fresh list per call, so the INAPP and SUBS queries are reported in separate events.
        final List<IabPurchase> unfinishedPurchases = new ArrayList<>();

        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuTypeFinal).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                for (int i = 0; i < list.size(); i++) {
                    Purchase nextPurchase = list.get(i);
                    if (nextPurchase.getPurchaseState() == 2 || nextPurchase.getPurchaseState() == 1) {
                        try {
                            // A purchase whose JSON IabPurchase cannot parse is logged and left
                            // out; the others are still reported.
                            unfinishedPurchases.add(new IabPurchase(skuTypeFinal, nextPurchase.getOriginalJson(), nextPurchase.getSignature()));
                        } catch (JSONException e) {
                            SoomlaUtils.LogError(TAG, "Unable to parse JSON in fetchUnfinishedTransactions");
                            e.printStackTrace();
                        }
                    }
                }

                // Raised even when no purchase qualified, carrying an empty list.
                StoreEventHandler.getInstance().onUnfinishedTransactionsFetched(new UnfinishedTransactionsFetchedEvent(unfinishedPurchases));
            }
        });
    }

    /**
     * With includeSubs true two separate events arrive, one for INAPP and one for SUBS, in
     * whatever order the queries complete.
     */
    public void fetchUnfinishedTransactionsAsync(boolean includeSubs) {
        if (!mInitialized) {
            SoomlaUtils.LogError(TAG, "fetchUnfinishedTransactions called before GoogleStore was initialized");
            return;
        }

        SoomlaUtils.LogDebug(TAG, "fetchUnfinishedTransactions");

        fetchUnfinishedTransactionsInner(BillingClient.ProductType.INAPP.toString());
        if (includeSubs) {
            fetchUnfinishedTransactionsInner(BillingClient.ProductType.SUBS.toString());
        }
    }


    /**
     * Both arguments are comma-separated id lists, and an empty string skips that type. Both
     * queries share one listener, so with both lists non-empty two ProductDetailsRefreshedEvents
     * arrive, one per type; for "a,b" and "" a single INAPP query for a and b is sent and one
     * event follows.
     */
    public void refreshProductDetailsAsync(String productIds, String subscriptionIds) {

        if (!mInitialized) {
            SoomlaUtils.LogError(TAG, "refreshProductDetails called before GoogleStore was initialized");
            return;
        }

        SoomlaUtils.LogDebug(TAG, "refreshProductDetails");
        SoomlaUtils.LogDebug(TAG, String.format("inAppIds: %s, subsIds: %s", productIds, subscriptionIds));

        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                SoomlaUtils.LogDebug(TAG, "Query products");
                final List<IabSkuDetails> iabSKUDetails = new ArrayList<>();
                List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                // A non-OK or empty response still reaches the event at the end, carrying an empty
                // list.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    SoomlaUtils.LogDebug(TAG, "onSkuDetailsResponse returned: " + billingResult.getResponseCode());
                } else if (productDetailsList.isEmpty()) {
                    SoomlaUtils.LogDebug(TAG, "onSkuDetailsResponse skuDetailsList is empty");
                } else {
                    try {
                        SoomlaUtils.LogDebug(TAG, String.format("onSKUDetailsResponse skuDetailsList count: %s", productDetailsList.size()));
                        for (int i = 0; i < productDetailsList.size(); i++) {
                            ProductDetails details = productDetailsList.get(i);

                            SoomlaUtils.LogDebug(TAG, String.format("ProductId: %s, ProductType: %s, Title: %s ", details.getProductId(), details.getProductType(), details.getTitle()));

                            // Only products with a one-time offer are converted; subscription
                            // products have none, so a subscription query produces an event with
                            // an empty list.
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();
                            if (offerDetails != null) {
                                SoomlaUtils.LogDebug(TAG, String.format("ProductId: %s has one time purchase offer details", details.getProductId()));
                                String localizedPrice = offerDetails.getFormattedPrice();
                                // Price in micro-units of the currency, so 0.99 arrives as 990000.
                                Long priceMicros = offerDetails.getPriceAmountMicros();
                                String currencyCode = offerDetails.getPriceCurrencyCode();

                                iabSKUDetails.add(new IabSkuDetails(details.getProductType(), details.getProductId(), details.getTitle(), details.getDescription(), localizedPrice, priceMicros, currencyCode));
                            }
                        }
                        SoomlaUtils.LogDebug(TAG, String.format("iabSKUDetails: %s", iabSKUDetails.size()));

                    } catch (Exception ex) {
                        // An exception part way through keeps the products converted before it,
                        // and the event below is still raised with them.
                        SoomlaUtils.LogDebug(TAG, String.format("Exception message: %s", ex.getMessage()));
                        ex.printStackTrace();
                    }
                }

                SoomlaUtils.LogDebug(TAG, "Refreshed products");
                for (int i = 0; i < iabSKUDetails.size(); i++) {
                    IabSkuDetails details = iabSKUDetails.get(i);
                    SoomlaUtils.LogDebug(TAG, String.format("\t %s - %s - %s - %s", details.getTitle(), details.getSku(), details.getPrice(), details.getPriceMicros()));
                }

                StoreEventHandler.getInstance().onProductDetailsRefreshed(new ProductDetailsRefreshedEvent(iabSKUDetails));
            }
        };

        // Get product details for in app purchases
        if (productIds.compareTo("") != 0) {
            // split does not trim, so "a, b" asks for "a" and " b"; trailing empty pieces are
            // dropped, so "a,b," asks for a and b only.
            String[] inAppIds = productIds.split(",");
            List<QueryProductDetailsParams.Product> productListInApp = new ArrayList<>();
            for (String id : inAppIds) {
                productListInApp.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
                SoomlaUtils.LogDebug(TAG, String.format("Asking for in app ids: %s", id));
            }

            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder().setProductList(productListInApp);

            mBillingClient.queryProductDetailsAsync(params.build(), listener);
        }

        // Get product details for subscription purchases
        if (subscriptionIds.compareTo("") != 0) {
            // Same parsing as the in-app list, but each id is queried as SUBS.
            String[] inAppIds = subscriptionIds.split(",");
            List<QueryProductDetailsParams.Product> productListSubs = new ArrayList<>();
            for (String id : inAppIds) {
                productListSubs.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.SUBS).build());
                SoomlaUtils.LogDebug(TAG, String.format("Asking for subs ids: %s", id));
            }

            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder().setProductList(productListSubs);

            mBillingClient.queryProductDetailsAsync(params.build(), listener);
        }
    }

    /**
     * Looks up the product first because launchBillingFlow takes ProductDetails, not a bare id.
     * Without a connected client it only logs and returns, raising no event.
     */
    public void buyWithProductId(final String productId, String developerPayload, boolean isSubscription) throws IllegalStateException {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            SoomlaUtils.LogError(TAG, "Billing service is not ready. Can't invoke buyWithProductId.");
            return;
        }

        SoomlaUtils.LogDebug(TAG, "buyWithProductId: " + productId);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                .setProductType(isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP).build());

        mBillingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                        // A failed lookup is only logged: no error or cancellation event is posted
                        // and currentPurchaseId is left as it was.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                            SoomlaUtils.LogError(TAG, "Purchase failed " + billingResult.getDebugMessage());
                            return;
                        }

                        ProductDetails details = productDetailsList.get(0);
                        // The flow launches only when the returned product matches the requested
                        // id; otherwise nothing happens and nothing is logged.
                        if (details.getProductId().equals(productId)) {
                            SoomlaUtils.LogDebug(TAG, "launchBillingFlow");
                            // Stored before the launch so that onPurchasesUpdated can name the
                            // product if the user cancels.
                            currentPurchaseId = productId;

                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());

                            BillingResult result = mBillingClient.launchBillingFlow(UnityPlayer.currentActivity,
                                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build());

                            // A launch that is not OK is only logged; currentPurchaseId keeps the
                            // id until the next onPurchasesUpdated call.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                SoomlaUtils.LogDebug(TAG, "Starting purchase flow");
                            } else {
                                SoomlaUtils.LogError(TAG, "Error starting purchase flow, message:" + result.getDebugMessage());
                            }
                        }
                    }
                }
        );
    }


    /**
     * Rebuilds the purchase from its JSON and signature to get its token, then asks Play to
     * consume it asynchronously.
     */
    public void consumeProductPurchase(String itemType, String purchaseJSON, String signature) {
        SoomlaUtils.LogDebug(TAG, "consumeProductPurchase called " + purchaseJSON);

        try {
            IabPurchase purchase = new IabPurchase(itemType, purchaseJSON, signature);
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                SoomlaUtils.LogDebug(TAG, "Consumed: " + billingResult);
                            }
                        }
                    }
            );
            // Posted right after the consume is requested, without waiting for its result, so the
            // event means the consume was started.
            BusProvider.getInstance().post(new ProductConsumeEvent(purchase.getSku()));
        } catch (JSONException e) {
            // On a parse failure nothing is consumed and no event is posted.
            SoomlaUtils.LogError(TAG, "Unable to parse JSON in consumeProductPurchase: " + purchaseJSON);
        }
    }

    /**
     * Only the code travels in the posted event; the message goes to the log alone.
     */
    private void handleErrorResult(UnexpectedStoreErrorEvent.ErrorCode code, String message) {
        SoomlaUtils.LogError(TAG, "ERROR: SoomlaStore failure: " + message);
        BusProvider.getInstance().post(new UnexpectedStoreErrorEvent(code));
    }
}
