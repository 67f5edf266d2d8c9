/*
 * Drives the cross promo domain through the Unity proxy under Robolectric. Each test starts the
 * SDK fresh, activates it and waits until the event bus has delivered a PSTechEvent. It then
 * activates cross promo and installs a listener that records each callback as a string in calls.
 * Tests check which activity was started, the URL it carries, which requests ApiServer received
 * and what the listener heard, while the route tables in PlayLinkRoutes shape the server's
 * answers. The static await and logIn helpers are reused by CustomerSupportTest.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkStart.OPTIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalriria.playlinksdk.api.PSDomainCrossPromoListener;
import com.jalriria.playlinksdk.features.cross_promo.activity.CrossPromoActivity;
import com.jalriria.playlinksdk.features.cross_promo.activity.JSBridge;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalvifen.NWUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.PlayLinkRoutes;

/** Cross promo as Unity calls it, after the SDK activates; the API answers come from its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    /**
     * Copy-on-write, because listener callbacks can arrive on threads other than the test thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The game activity from the fresh start; shown() reads the activities it started.
     */
    private NWUnityPlayerActivity game;
    private PlayLinkUnityProxyCrossPromo crossPromo;

    @Before
    public void start() throws Exception {
        game = PlayLinkStart.freshStart();
        // the cross promo takes the real customer from the activation event, on the SDK's event bus thread
        CountDownLatch activationHeard = new CountDownLatch(1);
        // Registered before activation, so an event posted during activation is not missed.
        PSPlaylinkManager.getInstance().getServiceEventBus().register(PSTechEvent.class, event -> activationHeard.countDown());
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(), null, null, null);
        PlayLinkStart.idle();
        // Setup fails if no technical event arrives within ten seconds.
        assertTrue(activationHeard.await(10, TimeUnit.SECONDS));
        crossPromo = (PlayLinkUnityProxyCrossPromo) PlayLinkUnityProxy.crossPromo();
        // Setup stops here if cross promo refuses to activate, so every test starts with an active
        // domain.
        assertTrue(crossPromo.activate());
        crossPromo.setListener(new PSDomainCrossPromoListener() {
            @Override
            public void onCrossPromoRewardReceived(boolean success, String rewards) {
                calls.add("reward " + success + " " + rewards);
            }

            @Override
            public void onCrossPromoShown(boolean success, String message) {
                calls.add("shown " + success + " " + message);
            }
        });
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked again after the wait, so a wait that ends without it fails here
        // with "timed out".
        UnityAccountCalls.await(condition);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Unity logs the player in with a game JWT that names them and their support code. */
    static void logIn(String playerId, String supportCode) throws InterruptedException {
        // The exp claim is one hour from now in seconds, so the token stays unexpired for the
        // whole test.
        String claims = "{\"playerId\":\"" + playerId + "\",\"supportCode\":\"" + supportCode
                + "\",\"identityProvider\":\"Google\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // Only the claims part is built; the header and the ".sig" part are fixed text, and the
        // claims use unpadded, unwrapped URL-safe Base64 as JWT parts do.
        String jwt = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".sig";
        List<String> result = new CopyOnWriteArrayList<>();
        PlayLinkUnityProxy.auth().loginJSONWithJWT(jwt, new PlayLinkUnityProxyAuthentication.JSONLoginCallback() {
            @Override
            public void onJSONSuccess(String credentialsJson) {
                result.add("success");
            }

            @Override
            public void onJSONFailure(String errorJson) {
                result.add(errorJson);
            }
        });
        await(() -> !result.isEmpty());
        // A failed login puts its error JSON in the list instead of success, so the assertion
        // message names the error.
        assertEquals("[success]", result.toString());
    }

    private Intent shown() throws InterruptedException {
        await(() -> !calls.isEmpty());
        // getNextStartedActivity returns null when nothing was started, which
        // withNoCampaignNoPageOpens relies on.
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * Only requests from index since on count, so requests from setup or earlier steps do not
     * match; the match is on "METHOD path" exactly, such as "GET /coupons/redeem/xc1".
     */
    private boolean requested(String request, int since) {
        List<ApiServer.Request> requests = ApiServer.requests();
        for (ApiServer.Request r : requests.subList(since, requests.size())) {
            if (request.equals(r.method + " " + r.path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unityShowsThePlacementPageUntilThePageClosesIt() throws Exception {
        crossPromo.showCrossPromo();

        Intent intent = shown();
        assertEquals("[shown true Cross promo OK]", calls.toString());
        assertEquals(CrossPromoActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // With no purchases set, lastPurchaseDate and lifetimePurchase are both sent as 0.
        assertEquals(ApiServer.start() + "xpromo/template/android?platform=android&installDate=N%2FA"
                + "&lastPurchaseDate=0&lifetimePurchase=0", url);
        CrossPromoActivity page = Robolectric.buildActivity(CrossPromoActivity.class, intent).setup().get();
        // CrossPromoActivity sets the web view itself as its content view, so it is the first
        // child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Simulates the page starting to load; the activity's client is expected to start an
        // animation on the web view.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertNotNull(web.getAnimation());

        ((JSBridge) shadowOf(web).getJavascriptInterface("JSBridge")).CloseWebView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unityGetsThePlayersRewardAndTheCouponDomainValidatesIt() throws Exception {
        logIn("p12", "SC12");
        // Tells PlayLinkRoutes that player p12 has the cross promo reward xc1.
        PlayLinkRoutes.XPROMO_REWARDS.put("p12", Set.of("xc1"));
        // Counts the requests so far, so requested only looks at those made after
        // getCrossPromoRewards is called.
        int since = ApiServer.requests().size();

        crossPromo.getCrossPromoRewards();

        // Waits both for the redemption request of xc1, which goes through the coupon domain, and
        // for the listener's callback.
        await(() -> requested("GET /coupons/redeem/xc1", since) && !calls.isEmpty());
        assertEquals("[reward true {}]", calls.toString());
    }

    @Test
    public void thePlacementIsAskedForWithTheCustomersPurchases() throws Exception {
        PlayLinkUnityProxy.customer().setTotalPurchaseAmount(12.5, "USD");
        // The value is in seconds; the URL carries it as a percent-encoded ISO 8601 string with
        // milliseconds.
        PlayLinkUnityProxy.customer().setLastPurchaseDate(1700000000L);

        crossPromo.showCrossPromo();

        // Only the end of the URL is checked, where both purchase values come last; 12.5 keeps its
        // decimal form.
        assertTrue(shown().getStringExtra("url").endsWith(
                "&lastPurchaseDate=2023-11-14T22%3A13%3A20.000Z&lifetimePurchase=12.5"));
    }

    @Test
    public void withNoCampaignNoPageOpens() throws Exception {
        // Removing android from the platforms makes the server report no campaign; the finally
        // block puts it back, because the route table is static and later tests still need it.
        PlayLinkRoutes.XPROMO_PLATFORMS.remove("android");
        try {
            crossPromo.showCrossPromo();

            // No activity is started, and the listener hears a failed show instead.
            assertNull(shown());
            assertEquals("[shown false Cross promo not available]", calls.toString());
        } finally {
            PlayLinkRoutes.XPROMO_PLATFORMS.add("android");
        }
    }

    @Test
    public void rewardsAskedForWithNoSessionFail() throws Exception {
        // No logIn is done here, so the rewards call runs without a session.
        crossPromo.getCrossPromoRewards();

        await(() -> !calls.isEmpty());
        // The failure reaches the listener as JSON holding the HTTP status 401 as a string.
        assertEquals("[reward false {\"string\":\"401\"}]", calls.toString());
    }
}
