/*
 * Exercises the customer support domain through the Unity proxy against Helpshift, whose static
 * getters report the language, the last shown screen and config, the push token and the handled
 * pushes. Each test starts the SDK fresh and activates it, then activates support itself with
 * CONFIG and a delegate that logs conversation callbacks into calls. The tests cover language and
 * screens, how conversation events map to delegate calls, and which player and purchase data reach
 * the shown config. They also cover push routing, push token timing and configurations that show
 * nothing.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkStart.OPTIONS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.helpshift.Helpshift;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupportDelegate;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Customer support on the Helpshift stand-in as Unity calls it, after the SDK activates. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {
    /**
     * The game's configuration as Unity passes it: a language, tags, user data and two custom
     * issue fields, one a date in seconds and one a number given as a string; the last test
     * derives broken variants from it by text replacement.
     */
    private static final String CONFIG = "{\"domain\":\"tetris.helpshift.example\",\"appID\":\"tetris_app\",\"language\":\"es\","
            + "\"enableLogging\":false,\"enableFullPrivacy\":true,\"supportTags\":[\"vip\",\"beta\"],"
            + "\"supportUserData\":{\"name\":\"Ana\"},\"customIssueFields\":{\"joined\":{\"type\":\"date\",\"value\":1700000000},"
            + "\"level\":{\"type\":\"number\",\"value\":\"99\"}}}";
    /**
     * A plain list, because the test asserts right after reportEvent without waiting, so the
     * callbacks are expected on the test thread.
     */
    private final List<String> calls = new ArrayList<>();
    private final PSDomainCustomerSupportDelegate delegate = new PSDomainCustomerSupportDelegate() {
        @Override
        public void conversationEnded() {
            calls.add("ended");
        }

        @Override
        public void onConversationStateChange(boolean hasUnreadMessages) {
            calls.add("state " + hasUnreadMessages);
        }
    };
    private PlayLinkUnityProxyCustomerSupport support;

    @Before
    public void start() throws Exception {
        PlayLinkStart.freshStart();
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(), null, null, null);
        PlayLinkStart.idle();
        support = (PlayLinkUnityProxyCustomerSupport) PlayLinkUnityProxy.customerSupport();
    }

    @SuppressWarnings("unchecked")
    private static Object field(String section, String key) {
        // Reads one entry of a nested section of the last shown config; the cast assumes each
        // section is a map.
        return ((Map<String, Object>) Helpshift.getShownConfig().get(section)).get(key);
    }

    @Test
    public void unityOpensSupportInItsLanguageAndHearsHowTheConversationGoes() throws Exception {
        // Activation with this configuration must succeed and set Helpshift's language from it.
        assertTrue(support.activate(CONFIG, delegate));
        assertEquals("es", Helpshift.getLanguage());

        support.showFAQ(CONFIG);
        assertEquals("faqs", Helpshift.getShownScreen());
        support.showConversation(CONFIG);
        assertEquals("conversation", Helpshift.getShownScreen());
        // Both conversationEnd and conversationResolved reach the delegate as conversationEnded,
        // and each status event becomes a state change carrying its open flag.
        Helpshift.reportEvent("conversationStatus", Map.of("open", true));
        Helpshift.reportEvent("conversationEnd", Map.of());
        Helpshift.reportEvent("conversationStatus", Map.of("open", false));
        Helpshift.reportEvent("conversationResolved", Map.of());

        assertEquals("[state true, ended, state false, ended]", calls.toString());
    }

    @Test
    public void theConversationCarriesThePlayerAndTheGamesConfiguration() throws Exception {
        // Logs in so that a player id and support code exist; the static helpers come from
        // CrossPromoTest.
        CrossPromoTest.logIn("p13", "SC13");
        PlayLinkUnityProxy.customer().setTotalPurchaseAmount(12.5, "USD");
        // The result of activate is not checked here; the first test covers it.
        support.activate(CONFIG, delegate);

        // the login's player id and support code reach the support domain as events, on another thread
        CrossPromoTest.await(() -> {
            try {
                support.showConversation(CONFIG);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            // The wait checks only the support code field; the assertions below expect the user id
            // and lifetime spend to be present by then as well.
            return field("customIssueFields", "account_support_code") != null;
        });

        // The login's player id goes out as user_id, a singleline field.
        assertEquals(Map.of("type", "singleline", "value", "p13"), field("customIssueFields", "user_id"));
        assertEquals(Map.of("type", "singleline", "value", "SC13"), field("customIssueFields", "account_support_code"));
        // The lifetime spend is sent as text, 12.5 as "12.5", without its currency.
        assertEquals(Map.of("type", "singleline", "value", "12.5"), field("customIssueFields", "lifetime_spend"));
        // A date field keeps its type, and its numeric value comes back as a long.
        assertEquals(Map.of("type", "date", "value", 1700000000L), field("customIssueFields", "joined"));
        // The number field keeps its value as given, the string "99".
        assertEquals(Map.of("type", "number", "value", "99"), field("customIssueFields", "level"));
        // The name in supportUserData ends up as app_name in customMetadata.
        assertEquals("Ana", field("customMetadata", "app_name"));
        assertArrayEquals(new String[] {"vip", "beta"}, (String[]) Helpshift.getShownConfig().get("tags"));
        assertEquals(true, Helpshift.getShownConfig().get("fullPrivacy"));
    }

    @Test
    public void onlyHelpshiftPushesReachItAndAPushTokenWaitsForActivation() throws Exception {
        // Pushes handled before this test are counted, so only new ones are checked.
        int handled = Helpshift.getHandledPushes().size();
        PlayLinkUnityProxy.notifications().activate("vip-uuid", "token-13");
        // A push whose origin is not helpshift must not be handed to Helpshift.
        PlayLinkSDK.notifications().remoteMessageReceived(Map.of("origin", "braze"));
        PlayLinkSDK.notifications().remoteMessageReceived(Map.of("origin", "helpshift", "message", "Agent replied"));

        // the SDK's events reach the support domain in order, on one thread
        CrossPromoTest.await(() -> Helpshift.getHandledPushes().size() > handled);
        // Exactly one new push, so the one from the other origin was dropped.
        assertEquals(handled + 1, Helpshift.getHandledPushes().size());
        assertEquals("Agent replied", Helpshift.getHandledPushes().get(handled).get("message"));
        // The token given to notifications is held back while support is not yet active.
        assertNotEquals("token-13", Helpshift.getPushToken());
        support.activate(CONFIG, delegate);
        // Activating support hands the held token to Helpshift.
        assertEquals("token-13", Helpshift.getPushToken());
    }

    @Test
    public void aConfigurationHelpshiftRefusesOrThatLacksALanguageShowsNothing() throws Exception {
        Map<String, Object> before = Helpshift.getShownConfig();

        // An empty appID is refused, so nothing is shown and the last shown config stays the same
        // object.
        support.showConversation(CONFIG.replace("\"tetris_app\"", "\"\""));
        assertSame(before, Helpshift.getShownConfig());
        // Without a language key, showFAQ throws JSONException before anything is shown.
        assertThrows(JSONException.class, () -> support.showFAQ(CONFIG.replace("\"language\"", "\"lang\"")));
        assertSame(before, Helpshift.getShownConfig());
    }
}
