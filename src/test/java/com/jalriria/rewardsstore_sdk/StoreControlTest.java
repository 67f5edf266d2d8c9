/*
 * Checks the game's calls on a started store: the version and state queries, NavigateTo,
 * ShowStoreFromPreload, Dispose and GetBrazeOffer. The navigation test walks one store from open
 * to disposed and compares the whole callback list at the end.
 */
package com.jalriria.rewardsstore_sdk;

import static com.jalriria.rewardsstore_sdk.StoreHarness.lastUrl;
import static com.jalriria.rewardsstore_sdk.StoreHarness.validJwt;
import static com.jalriria.rewardsstore_sdk.StoreHarness.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game's calls on a started store. */
@RunWith(RobolectricTestRunner.class)
public class StoreControlTest {
    /**
     * What onCloseStore reports, in the Calls format, when NavigateTo is called with no open
     * store.
     */
    private static final String NOT_OPEN = "close Error true Navigating is only available when the store has been"
            + " initialized and is open, please check your call with GetStoreState() for more accurate timing";

    @Test
    public void navigateToAndDisposeActOnAnOpenStoreOnly() throws Exception {
        StoreHarness h = new StoreHarness();
        assertEquals("2.1.63", h.store.GetSDKVersion());
        assertEquals("Closed", h.store.GetStoreState());

        WebViewActivityHost host = h.openStore();
        assertEquals("Showing", h.store.GetStoreState());
        h.store.ShowStoreFromPreload("home", null, null, 0L); // already showing: ignored
        assertTrue(lastUrl().startsWith("javascript:saveLocation("));
        // A null id is sent as an empty string. The script call is posted, so the looper must run
        // before lastUrl shows it.
        h.store.NavigateTo("section", "shop", null);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:navigateTo({\"type\":\"section\",\"section\":\"shop\",\"id\":\"\"})", lastUrl());

        WebView webView = webView();
        // Dispose finishes the host, destroys the WebView and drops it from the controller,
        // reporting a Logout close and then Closed.
        h.store.Dispose();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(webView());
        assertEquals("Closed", h.store.GetStoreState());

        h.store.ShowStoreFromPreload("home", null, null, 0L); // nothing preloaded: ignored
        // With the store closed, NavigateTo starts nothing and reports NOT_OPEN as an error close
        // instead.
        h.store.NavigateTo("home", null, null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(h.game).getNextStartedActivity());
        assertEquals(Arrays.asList("state Started", "state Showing", "close Logout false ", "state Closed", NOT_OPEN),
                h.calls.seen);
    }

    @Test
    public void brazeOfferIsBuiltForTheGameOfTheGivenOrCachedToken() throws Exception {
        StoreHarness h = new StoreHarness();
        h.openStore();

        // The offer's appPartnerId comes from the given token. prioritizedBlockers groups its
        // entries under the keys 0, 1 and 2, with 4, 4 and 3 entries.
        JsonObject offer = JsonParser.parseString(h.store.GetBrazeOffer(validJwt("p2", ""))).getAsJsonObject();
        assertEquals("tetris", offer.get("appPartnerId").getAsString());
        JsonObject blockers = offer.getAsJsonObject("prioritizedBlockers");
        assertEquals(4, blockers.getAsJsonArray("0").size());
        assertEquals(4, blockers.getAsJsonArray("1").size());
        assertEquals(3, blockers.getAsJsonArray("2").size());
        // The first entry of group 2 has layout 2 and a picture for the 16:9 ratio.
        JsonObject first = blockers.getAsJsonArray("2").get(0).getAsJsonObject();
        assertEquals(2, first.get("layoutId").getAsInt());
        assertEquals("https://imageinsixteenbynine.jpg", first.getAsJsonObject("availablePictures").get("16:9").getAsString());

        // no token given: the login token cached by StartStore is used
        assertEquals("tetris", JsonParser.parseString(h.store.GetBrazeOffer("")).getAsJsonObject()
                .get("appPartnerId").getAsString());
    }
}
