/*
 * Robolectric tests that drive the store page's JavaScript bridge through StoreHarness. Each test
 * opens the store, calls bridge methods on page(), and then checks the results in four places: the
 * game callbacks recorded in h.calls.seen, the requests logged by ApiServer, the intents that were
 * started, and the values in AppPreferences. The request log, the stored token and the default
 * Locale outlive a single call, so tests measure request counts against a baseline taken just
 * before acting and put back what they change.
 */
package com.jalriria.rewardsstore_sdk;

import static com.jalriria.rewardsstore_sdk.StoreHarness.await;
import static com.jalriria.rewardsstore_sdk.StoreHarness.page;
import static com.jalriria.rewardsstore_sdk.StoreHarness.requestsTo;
import static com.jalriria.rewardsstore_sdk.StoreHarness.sessionToken;
import static com.jalriria.rewardsstore_sdk.StoreHarness.validJwt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalriria.rewardsstore_sdk.utils.AppPreferences;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;

/** What the page calls on window.WebViewInterface. */
@RunWith(RobolectricTestRunner.class)
public class WebViewInterfaceTest {
    @Test
    public void pageCallsReachTheGameTheApiAndAndroid() throws Exception {
        StoreHarness h = new StoreHarness();
        WebViewActivityHost host = h.openStore();
        // Clearing drops the callbacks fired while the store opened, so the asserted list holds
        // only what these page calls produce.
        h.calls.seen.clear();

        page().onUpdateLoyaltyChanged(300.0);
        page().onUpdateMyVipChanged(2);
        page().OnLoginMobileFinished(); // not preloading: no state change
        assertEquals(Arrays.asList("loyalty 300.0", "vip 2"), h.calls.seen);

        // The log keeps earlier requests, so the wait checks for exactly one more than this
        // baseline.
        long bi = requestsTo("/bi/api/PlaylinkClientBI/Client");
        page().BI("{\"event\":\"store_open\",\"section\":\"shop\"}");
        await(() -> requestsTo("/bi/api/PlaylinkClientBI/Client") == bi + 1);
        // reduce((a, b) -> b) keeps the last match, which is the request this BI call just sent.
        ApiServer.Request sent = ApiServer.requests().stream().filter(r -> r.path.equals("/bi/api/PlaylinkClientBI/Client")).reduce((a, b) -> b).get();
        assertEquals("Bearer " + sessionToken(), sent.headers.getFirst("Authorization"));
        assertTrue(sent.body, sent.body.contains("\"event\":\"store_open\"") && sent.body.contains("\"section\":\"shop\""));

        page().OpenURL("https://tetris.jalvifen.com/help");
        Intent view = shadowOf(h.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://tetris.jalvifen.com/help", view.getDataString());

        // The expected list below shows that reason 2 closes the host, reason 9 is reported as an
        // Error carrying its description, and the non-JSON string adds no entry.
        page().Close("{\"reason\":2}");
        assertTrue(host.isFinishing());
        page().Close("{\"reason\":9,\"description\":\"payment failed\"}");
        page().Close("not json");
        assertEquals(Arrays.asList("loyalty 300.0", "vip 2", "close SocialAuthRequiredApple false ", "state Closed",
                "close Error true payment failed"), h.calls.seen);
    }

    @Test
    public void aBiCallTheServerRefusesLeavesLaterCallsGoingOut() throws Exception {
        StoreHarness h = new StoreHarness();
        h.openStore();
        String session = sessionToken();
        long bi = requestsTo("/bi/api/PlaylinkClientBI/Client");
        // A token the server rejects makes this BI request fail, and the test waits on the
        // resulting dialog instead of a fixed delay.
        AppPreferences.Companion.setTOKEN("expired-session");
        page().BI("{\"event\":\"refused\"}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the 401 alert

        // Restoring the real token before the second call means only the first request is refused.
        AppPreferences.Companion.setTOKEN(session);
        page().BI("{\"event\":\"store_open\"}");
        await(() -> ApiServer.requests().stream().anyMatch(r -> r.body != null && r.body.contains("\"event\":\"store_open\"")));
        // the refused call, the ERROR event it queued and the new call: the failure sent nothing more
        assertEquals(bi + 3, requestsTo("/bi/api/PlaylinkClientBI/Client"));
    }

    @Test
    public void aLoginOnADeviceWithPersianDigitsKeepsAnIsoTokenDate() throws Exception {
        StoreHarness h = new StoreHarness();
        h.openStore();
        // The default locale is global to the process, so the finally block resets it even if
        // Login throws.
        Locale.setDefault(Locale.forLanguageTag("fa"));
        try {
            page().Login(sessionToken(), "");
        } finally {
            Locale.setDefault(Locale.US);
        }
        String date = AppPreferences.Companion.getTokenDateForEnvironment(AppPreferences.Companion.getENVIRONMENT());
        // The pattern accepts only ASCII digits, so a date written with the locale's own digits
        // fails it.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}Z"));
    }

    @Test
    public void loginKeepsTheSessionForLoyaltyAndLogoutDropsIt() throws Exception {
        StoreHarness h = new StoreHarness();
        h.openStore(validJwt("p6", ""));
        page().Login(sessionToken(), "");
        h.getLoyalty();
        await(() -> h.calls.seen.contains("loyalty 0.0"));

        page().Logout();
        // The baseline is taken after Logout so that only authentication caused by getLoyalty is
        // counted.
        long auths = requestsTo("/api/authentication/v2");
        h.getLoyalty(); // no session left: the store starts again
        h.startedActivity(WebViewActivityHost.class);
        assertEquals(auths + 1, requestsTo("/api/authentication/v2"));
    }
}
