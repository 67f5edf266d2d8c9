/*
 * Runs StartStore against the API server and follows the store through Android: the host activity
 * or dialog it opens, the page load that StoreHarness simulates, the script calls the SDK loads
 * into the WebView, and the callbacks the game receives. Covers a direct start, a hidden preload
 * later shown in the orientation the feature flags name, the login message's link handling, the
 * in-game dialog, expired tokens, and starts refused for a missing network or WebView.
 */
package com.jalriria.rewardsstore_sdk;

import static com.jalriria.rewardsstore_sdk.StoreHarness.await;
import static com.jalriria.rewardsstore_sdk.StoreHarness.jwt;
import static com.jalriria.rewardsstore_sdk.StoreHarness.lastUrl;
import static com.jalriria.rewardsstore_sdk.StoreHarness.online;
import static com.jalriria.rewardsstore_sdk.StoreHarness.page;
import static com.jalriria.rewardsstore_sdk.StoreHarness.pageLoaded;
import static com.jalriria.rewardsstore_sdk.StoreHarness.requestsTo;
import static com.jalriria.rewardsstore_sdk.StoreHarness.validJwt;
import static com.jalriria.rewardsstore_sdk.StoreHarness.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.jalriria.rewardsstore_sdk.models.Dtos.RewardStoreInitData;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostLandscape;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostPortrait;
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StoreRoutes;

/** StartStore gets a session from the store API and shows the store. */
@RunWith(RobolectricTestRunner.class)
public class StartStoreTest {
    @Test
    public void startStoreGetsASessionAndOpensTheHostActivity() throws Exception {
        StoreHarness h = new StoreHarness();
        // Taking the count first lets the check after StartStore see exactly one new
        // authentication request, whatever was recorded before.
        long auths = requestsTo("/api/authentication/v2");
        h.store.StartStore(h.initData(validJwt("p1", "SC1"), false, false));

        WebViewActivityHost host = h.startedActivity(WebViewActivityHost.class);
        assertEquals(auths + 1, requestsTo("/api/authentication/v2"));
        assertEquals("https://web.store-web.example/", lastUrl());
        // The host shows the WebView the controller holds rather than one of its own.
        assertSame(webView(), shadowOf(host).getContentView());

        pageLoaded();
        // Once the page reports loaded, the SDK sends saveLocation with an IPAddress field; up to
        // then the game has seen only Started and Showing.
        await(() -> lastUrl().startsWith("javascript:saveLocation("));
        assertTrue(lastUrl(), lastUrl().contains("\"IPAddress\":\"127.0.0.1\""));
        assertEquals(Arrays.asList("state Started", "state Showing"), h.calls.seen);

        // the page moved on twice: back goes back once, then closes the store on the page after home
        shadowOf(webView()).pushEntryToHistory("https://web.store-web.example/wallet");
        shadowOf(webView()).pushEntryToHistory("https://web.store-web.example/award/42");
        host.onBackPressed();
        // The first back press goes back in the WebView and reports nothing to the game.
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertEquals(2, h.calls.seen.size());
        host.onBackPressed();
        // The second back press closes the store with reason BackButton, no error flag and an
        // empty description, and the host finishes.
        assertEquals("close BackButton false ", h.calls.seen.get(2));
        assertTrue(host.isFinishing());
        assertEquals("Closed", h.store.GetStoreState());
    }

    /** Hidden preload, then ShowStoreFromPreload opens the host the feature flags' orientation names. */
    private static void preloadAndShow(String orientation, Class<? extends WebViewActivityHost> hostType,
            int requested) throws Exception {
        StoreHarness h = new StoreHarness();
        // Flags are set for tetris, the partner id in the login token; the orientation flag picks
        // the host class.
        StoreRoutes.setFeatures("tetris", "{\"loyaltyLogin\":true,\"brazeBlocker\":true,\"orientation\":\"" + orientation + "\"}");
        try {
            h.store.StartStore(h.initData(validJwt("p1", "SC1"), true, false));
            await(() -> webView() != null);
            // While preloading, the WebView is hidden and attached to no view.
            assertEquals(View.GONE, webView().getVisibility());
            assertNull(webView().getParent());
            assertEquals("PreloadingInProgress", h.store.GetStoreState());

            pageLoaded();
            await(() -> lastUrl().startsWith("javascript:loginMobile("));
            // loginMobile marks the preload and carries the link from initData: type award with id
            // 42.
            assertTrue(lastUrl(), lastUrl().contains("\"preload\":true")
                    && lastUrl().contains("\"type\":\"award\",\"section\":\"\",\"id\":\"42\""));
            // The page's reply moves the store to ReadyToShow.
            page().OnLoginMobileFinished();
            assertEquals("ReadyToShow", h.store.GetStoreState());

            // Showing replaces the link: showMobile gets section shop, id 7, and 500 as
            // anonymousLP.
            h.store.ShowStoreFromPreload("section", "shop", "7", 500L);
            WebViewActivityHost host = h.startedActivity(hostType);
            assertEquals(requested, host.getRequestedOrientation());
            assertEquals(View.VISIBLE, webView().getVisibility());
            assertEquals("Showing", h.store.GetStoreState());
            await(() -> lastUrl().startsWith("javascript:saveLocation("));
            // showMobile is loaded only after the main looper's clock moves on; one second is
            // enough.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("javascript:showMobile({\"type\":\"section\",\"section\":\"shop\",\"id\":\"7\",\"anonymousLP\":500})", lastUrl());
            // Showing after a preload reports Started again before Showing.
            assertEquals(Arrays.asList("state Started", "state PreloadingInProgress", "state ReadyToShow",
                    "state Started", "state Showing"), h.calls.seen);
        } finally {
            // The reset sits in finally so that a failed assertion still leaves the other tests
            // with orientation null and brazeBlocker off.
            StoreRoutes.setFeatures("tetris", "{\"loyaltyLogin\":true,\"brazeBlocker\":false,\"orientation\":null}");
        }
    }

    @Test
    public void preloadedStoreShowsInThePortraitHost() throws Exception {
        preloadAndShow("portrait", WebViewActivityHostPortrait.class, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Test
    public void preloadedStoreShowsInTheLandscapeHost() throws Exception {
        preloadAndShow("landscape", WebViewActivityHostLandscape.class, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @Test
    public void theSessionMessageDropsAnIncompleteSectionLinkAndTellsFtueOnlyOnce() throws Exception {
        StoreHarness h = new StoreHarness();
        // Two starts run on one harness: the first login message says ftue true, the second says
        // false.
        for (String ftue : new String[] {"\"ftue\":true", "\"ftue\":false"}) {
            // A section link with an empty id is sent with type, section and id all empty.
            h.store.StartStore(new RewardStoreInitData(h.game, "PROD", h.calls, validJwt("p1", "SC1"),
                    "section", "shop", "", 0L, true, "en", "", false));
            await(() -> "https://web.store-web.example/".equals(lastUrl()));
            pageLoaded();
            await(() -> lastUrl().startsWith("javascript:loginMobile("));
            assertTrue(lastUrl(), lastUrl().contains(ftue) && lastUrl().contains("\"type\":\"\",\"section\":\"\",\"id\":\"\""));
        }
    }

    @Test
    public void forceOnMainActivityShowsTheStoreInADialogOverTheGame() throws Exception {
        StoreHarness h = new StoreHarness();
        // With the last initData flag set, the store opens in a WebViewDialogHost over the game,
        // and no activity is started.
        h.store.StartStore(h.initData(validJwt("p1", "SC1"), false, true));
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialogHost);
        WebViewDialogHost dialog = (WebViewDialogHost) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(webView().isAttachedToWindow());
        assertNull(shadowOf(h.game).getNextStartedActivity());

        pageLoaded();
        await(() -> "Showing".equals(h.store.GetStoreState()));
        // Close with reason 1 is reported as Logout and dismisses the dialog; the first two
        // entries are Started and Showing.
        page().Close("{\"reason\":1}");
        assertFalse(dialog.isShowing());
        assertEquals("close Logout false ", h.calls.seen.get(2));
    }

    @Test
    public void anExpiredLoginTokenClosesTheStoreWithAnError() throws Exception {
        StoreHarness h = new StoreHarness();
        // An exp of 1000 seconds is long past, so the 401 answer closes the store as an error and
        // then reports Closed; no activity or WebView is created.
        h.store.StartStore(h.initData(jwt("p1", "SC1", "Google", 1000), false, false));
        await(() -> h.calls.seen.size() == 3);
        assertEquals("state Started", h.calls.seen.get(0));
        assertTrue(h.calls.seen.get(1), h.calls.seen.get(1).startsWith("close Error true The token is invalid/expired: Code: 401"));
        assertEquals("state Closed", h.calls.seen.get(2));
        assertNull(shadowOf(h.game).getNextStartedActivity());
        assertNull(webView());

        h.store.StartStore(h.initData(jwt("p1", "SC1", "Google", 0), false, false)); // no expiry at all
        await(() -> h.calls.seen.stream().anyMatch(call -> call.startsWith("close Error true Error parsing token")));
    }

    @Test
    public void withoutWebViewOrNetworkTheGameIsToldByADialogAndNothingStarts() throws Exception {
        StoreHarness h = new StoreHarness();
        long auths = requestsTo("/api/authentication/v2");
        // While offline, StartStore shows the network alert and goes no further.
        online(false);
        h.store.StartStore(h.initData(validJwt("p1", "SC1"), false, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_alert_message),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        online(true);
        // Online but without the WebView feature, the dialog titled by webview_not_installed_title
        // appears instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_WEBVIEW, false);
        h.store.StartStore(h.initData(validJwt("p1", "SC1"), false, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.webview_not_installed_title),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());

        // One pass of the looper runs any posted work before the checks that neither start sent an
        // authentication request or called back.
        await(() -> true);
        assertEquals(auths, requestsTo("/api/authentication/v2"));
        assertTrue(h.calls.seen.isEmpty());
    }
}
