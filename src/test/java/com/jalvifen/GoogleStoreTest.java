/*
 * Drives the billing bridge the way Unity would after the app's launch, and checks the messages it
 * sends back, which UnityPlayer writes to the log under its tag. Each test clears the bridge's
 * singleton field by reflection, seeds the static BillingClient with no products, no in-app
 * purchases and a purchase flow that cancels, launches NWUnityPlayerActivity, and takes the store
 * from getInstance. Tests that need products, purchases or another flow response reseed
 * BillingClient before calling initialize. After each store call, toUnity runs the main looper so
 * posted callbacks arrive, then collects the StoreEvents messages and clears the log, so each
 * assertion sees only messages sent since the last check.
 */
package com.jalvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Unity's calls on GoogleStore from the app's start; answers read from the UnityPlayer log. */
@RunWith(RobolectricTestRunner.class)
public class GoogleStoreTest {
    /**
     * Purchase JSON for gems_100 with two %d slots: the first fills purchaseState and the second
     * numbers the token. For example, String.format(GEMS, 2, 2) gives purchaseState 2 and token
     * tok-2, and every purchase built from it shares one orderId.
     */
    private static final String GEMS = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseState\":%d,\"purchaseToken\":\"tok-%d\"}";

    private GoogleStore store;

    /**
     * Runs before every test so that no state from an earlier test in the same JVM carries over.
     */
    @Before
    public void startApp() throws Exception {
        // The singleton outlives a test, so it is nulled through reflection. Without this, a store
        // that an earlier test had already initialized would make initialize return false.
        Field instance = GoogleStore.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Default seed is no product details, no in-app purchases and a flow answering
        // USER_CANCELED, which the cancel test depends on.
        BillingClient.setProducts();
        BillingClient.setPurchases(ProductType.INAPP);
        BillingClient.setPurchaseFlowResponse(BillingResponseCode.USER_CANCELED);
        // setup takes the activity through create, start and resume, as a launch would.
        Robolectric.buildActivity(NWUnityPlayerActivity.class).setup();
        store = GoogleStore.getInstance();
    }

    /**
     * Messages come back with the StoreEvents. prefix removed, so
     * StoreEvents.onProductConsume(gems_100) becomes onProductConsume(gems_100). Clearing the log
     * at the end is what makes each call return only new messages.
     */
    private List<String> toUnity() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith("StoreEvents.")) {
                messages.add(item.msg.substring("StoreEvents.".length()));
            }
        }
        ShadowLog.clear();
        return messages;
    }

    /**
     * Takes the text between the first '(' and the last character, which is taken to be ')'. For
     * onProductConsume(gems_100) that gives gems_100, and for a JSON argument it gives the whole
     * array or object text.
     */
    private static String payload(String message) {
        return message.substring(message.indexOf('(') + 1, message.length() - 1);
    }

    /**
     * Initializes the store and throws away its start-up messages, so a test's own assertions
     * start from an empty list.
     */
    private void initialized() {
        assertTrue(store.initialize());
        toUnity();
    }

    /**
     * Seeds one in-app product with a one-time offer ($0.99, 990000 micros, USD) and one
     * subscription with no one-time offer. gems_500 is not seeded, so lookups for it find nothing.
     */
    private void setGems() {
        BillingClient.setProducts(
                new ProductDetails("gems_100", ProductType.INAPP, "100 Gems", "A bag of gems",
                        new ProductDetails.OneTimePurchaseOfferDetails("$0.99", 990000, "USD")),
                new ProductDetails("vip_month", ProductType.SUBS, "VIP", "A month of VIP", null));
    }

    @Test
    public void initializeReportsBillingSupportedAndRefusesASecondCall() {
        assertTrue(store.initialize());
        assertEquals(List.of("onBillingSupported()", "onSoomlaStoreInitialized()"), toUnity());

        // A second initialize returns false and reports a GENERAL store error instead of repeating
        // the start-up messages.
        assertFalse(store.initialize());
        assertEquals(List.of("onUnexpectedStoreError(GENERAL)"), toUnity());
    }

    @Test
    public void refreshProductDetailsReportsInAppDetailsAndLeavesSubscriptionsOut() throws Exception {
        setGems();
        initialized();

        // Of the two in-app ids, only gems_100 is seeded, so the first report lists one product.
        // The test expects the second report to be an empty array even though vip_month is seeded
        // as a subscription.
        store.refreshProductDetailsAsync("gems_100,gems_500", "vip_month");

        List<String> messages = toUnity();
        assertEquals(2, messages.size());
        String inApp = messages.get(0);
        assertTrue(inApp, inApp.startsWith("onProductDetailsRefreshed("));
        JSONArray details = new JSONArray(payload(inApp));
        assertEquals(1, details.length());
        JSONObject gems = details.getJSONObject(0);
        assertEquals("gems_100", gems.getString("productId"));
        assertEquals("$0.99", gems.getString("price"));
        // 990000 micros is $0.99 at one million micros per currency unit.
        assertEquals(990000, gems.getLong("priceMicros"));
        assertEquals("USD", gems.getString("currencyCode"));
        assertEquals("onProductDetailsRefreshed([])", messages.get(1));
    }

    @Test
    public void buyWithProductIdReportsThePurchaseAndConsumesIt() throws Exception {
        setGems();
        // OK lets the purchase flow succeed, so buying reports a purchase instead of the cancel
        // seeded in startApp.
        BillingClient.setPurchaseFlowResponse(BillingResponseCode.OK);
        initialized();

        store.buyWithProductId("gems_100", "payload", false);

        List<String> messages = toUnity();
        assertEquals(1, messages.size());
        String bought = messages.get(0);
        assertTrue(bought, bought.startsWith("onProductPurchase("));
        // originalJson inside extra is itself a JSON string, so it needs a second parse before
        // packageName can be read.
        JSONObject extra = new JSONObject(payload(bought)).getJSONObject("extra");
        assertEquals("gems_100", extra.getString("itemId"));
        assertEquals("inapp", extra.getString("itemType"));
        assertEquals("com.jalvifen.tetris", new JSONObject(extra.getString("originalJson")).getString("packageName"));

        // An empty fetch after the purchase is how the test checks that the reported purchase was
        // also consumed.
        store.fetchUnfinishedTransactionsAsync(false);
        assertEquals(List.of("onUnfinishedTransactionsFetched([])"), toUnity());
    }

    @Test
    public void buyWithProductIdWithNoPurchaseSetReportsItCancelled() {
        setGems();
        initialized();

        // The flow response is still USER_CANCELED from startApp, so the purchase is reported
        // cancelled with its product id.
        store.buyWithProductId("gems_100", "", false);

        assertEquals(List.of("onProductPurchaseCancelled(gems_100)"), toUnity());
    }

    @Test
    public void fetchUnfinishedTransactionsReportsPurchasedAndPendingOnesPerType() throws Exception {
        // Three purchases with purchaseState 1, 2 and 0. The expected report keeps the first two
        // in order, told apart by signature, and leaves out the state-0 one.
        BillingClient.setPurchases(ProductType.INAPP, new Purchase(String.format(GEMS, 1, 1), "sig1"),
                new Purchase(String.format(GEMS, 2, 2), "sig2"), new Purchase(String.format(GEMS, 0, 3), "sig3"));
        initialized();

        store.fetchUnfinishedTransactionsAsync(true);

        List<String> messages = toUnity();
        // The second message is an empty array, matching the absence of any other seeded
        // purchases.
        assertEquals(2, messages.size());
        JSONArray purchases = new JSONArray(payload(messages.get(0)));
        assertEquals(2, purchases.length());
        assertEquals("sig1", purchases.getJSONObject(0).getString("signature"));
        assertEquals("sig2", purchases.getJSONObject(1).getString("signature"));
        assertEquals("gems_100", purchases.getJSONObject(1).getString("productId"));
        assertEquals("onUnfinishedTransactionsFetched([])", messages.get(1));
    }

    @Test
    public void consumeProductPurchaseReportsTheSkuAndConsumesIt() throws Exception {
        String json = String.format(GEMS, 1, 1);
        BillingClient.setPurchases(ProductType.INAPP, new Purchase(json, "sig1"));
        initialized();

        // Consume receives the same JSON and signature that were seeded, and the report names that
        // purchase's productId.
        store.consumeProductPurchase(ProductType.INAPP, json, "sig1");
        assertEquals(List.of("onProductConsume(gems_100)"), toUnity());

        // A later empty fetch shows the consumed purchase no longer counts as unfinished.
        store.fetchUnfinishedTransactionsAsync(false);
        assertEquals(List.of("onUnfinishedTransactionsFetched([])"), toUnity());
    }

    @Test
    public void purchaseFlowFailureReportsAnErrorAndAnUnknownProductReportsNothing() {
        setGems();
        // ERROR turns the flow's failure into a PURCHASE_FAIL store error rather than a cancel.
        BillingClient.setPurchaseFlowResponse(BillingResponseCode.ERROR);
        initialized();

        store.buyWithProductId("gems_100", "", false);
        assertEquals(List.of("onUnexpectedStoreError(PURCHASE_FAIL)"), toUnity());

        // Even with the flow succeeding, a seeded subscription id and an unseeded id both send
        // nothing, so the expected list is empty rather than a purchase or an error.
        BillingClient.setPurchaseFlowResponse(BillingResponseCode.OK);
        store.buyWithProductId("vip_month", "", false);
        store.buyWithProductId("gems_500", "", false);
        assertEquals(List.of(), toUnity());
    }
}
