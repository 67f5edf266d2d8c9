/*
 * Checks GetLoyalty and GetMyVip on a fresh StoreHarness. Without a prior StartStore, both close
 * with a token-parsing error; after a login, they report points or tier through the
 * RewardsCallback; and a tier request for another support code restarts the store. StoreRoutes
 * sets the per-player values the API answers before the harness starts.
 */
package com.jalriria.rewardsstore_sdk;

import static com.jalriria.rewardsstore_sdk.StoreHarness.await;
import static com.jalriria.rewardsstore_sdk.StoreHarness.page;
import static com.jalriria.rewardsstore_sdk.StoreHarness.requestsTo;
import static com.jalriria.rewardsstore_sdk.StoreHarness.sessionToken;
import static com.jalriria.rewardsstore_sdk.StoreHarness.validJwt;
import static org.junit.Assert.assertEquals;

import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StoreRoutes;

/** GetLoyalty and GetMyVip ask the store API with the cached session. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    @Test
    public void loyaltyAndMyVipAsTheFirstStoreCallsTakeTheStoresOwnPath() throws Exception {
        StoreHarness h = new StoreHarness();
        // The close message expected when no login token was cached. The second await needs a
        // later copy of it, so GetMyVip must report it as well.
        String noLogin = "close Error true Error parsing token , message: Index: 1, Size: 1";
        h.getLoyalty();
        await(() -> h.calls.seen.contains(noLogin));

        h.store.GetMyVip(h.game, "", "PROD", h.calls);
        await(() -> h.calls.seen.lastIndexOf(noLogin) > h.calls.seen.indexOf(noLogin));
    }

    @Test
    public void getLoyaltyReportsThePointsOrTheError() throws Exception {
        StoreRoutes.setLoyalty("p7", 1250);
        StoreHarness h = new StoreHarness();
        h.openStore(validJwt("p7", "")); // a login without support code
        // The page hands the session token back through its script interface, and the loyalty call
        // then uses it; a bogus token gives Unauthorized.
        page().Login(sessionToken(), "");

        h.getLoyalty();
        await(() -> h.calls.seen.contains("loyalty 1250.0"));

        page().Login("not-a-session", "");
        h.getLoyalty();
        await(() -> h.calls.seen.contains("loyaltyError Unauthorized"));
    }

    @Test
    public void aPlayerWithASupportCodeGetsLoyaltyFromTheOpenSession() throws Exception {
        StoreRoutes.setLoyalty("p9", 40);
        StoreHarness h = new StoreHarness();
        h.openStore(validJwt("p9", "SC9"));

        h.getLoyalty();
        await(() -> h.calls.seen.contains("loyalty 40.0"));
    }

    @Test
    public void getMyVipReportsTheTierOfTheSameUserAndRestartsTheStoreForAnother() throws Exception {
        StoreRoutes.setMyVip("p8", 3, 30);
        StoreHarness h = new StoreHarness();
        h.openStore(validJwt("p8", "SC8"));

        h.store.GetMyVip(h.game, "SC8", "PROD", h.calls);
        await(() -> h.calls.seen.contains("vip 3"));

        long auths = requestsTo("/api/authentication/v2");
        // SC9 differs from the open store's SC8, so a new host activity, one more authentication
        // request and a final callback of state Started are expected.
        h.store.GetMyVip(h.game, "SC9", "PROD", h.calls);
        h.startedActivity(WebViewActivityHost.class);
        assertEquals(auths + 1, requestsTo("/api/authentication/v2"));
        assertEquals("state Started", h.calls.seen.get(h.calls.seen.size() - 1));
    }
}
