/*
 * Covers the customer profile Unity edits through PlayLinkUnityProxy.customer, checking it through
 * the proxy's getters and on mParticle's current user, where the values are stored. start pins
 * ANDROID_ID to device-1 before freshStart, and most tests log in anonymously first so there is a
 * current user to carry the attributes. cdpAttributes and cdpEvents read mParticle's user
 * attributes and logged events, so each proxy call can be matched to what reached the CDP.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.UnityAccountCalls.activate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Unity sets and reads the customer profile, which lives on the CDP (mParticle) user. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkCustomerTest {
    /**
     * Collects login answers; logInAnonymously and the last test wait on them.
     */
    private final UnityAccountCalls unity = new UnityAccountCalls();

    @Before
    public void start() throws Exception {
        setDeviceId("device-1");
        PlayLinkStart.freshStart();
    }

    private static void setDeviceId(String androidId) {
        // Written into Robolectric's secure settings, which the SDK reads as the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    private static PlayLinkUnityProxyCustomer customer() {
        return PlayLinkUnityProxy.customer();
    }

    private void logInAnonymously() throws InterruptedException {
        activate();
        PlayLinkUnityProxy.auth().loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"8\":\"player-1\"}}", unity);
        // Waits for the first answer, so each test starts with a logged-in user.
        unity.awaitCall(1);
    }

    private static Map<String, Object> cdpAttributes() {
        // Attributes of mParticle's current user, as written by the proxy's setters.
        return MParticle.getInstance().Identity().getCurrentUser().getUserAttributes();
    }

    /** The logged CDP events as "name attributes". */
    private static List<String> cdpEvents() {
        List<String> events = new ArrayList<>();
        // Only MPEvent entries count, and other BaseEvent kinds in the log are skipped; each entry
        // renders as the event name then its attribute map, for example rate_app {rate=4}.
        for (BaseEvent event : MParticle.getInstance().getLoggedEvents()) {
            if (event instanceof MPEvent) {
                events.add(((MPEvent) event).getEventName() + " " + event.getCustomAttributeStrings());
            }
        }
        return events;
    }

    @Test
    public void unitySetsTheProfileAndReadsItBackFromTheCdpUser() throws Exception {
        logInAnonymously();
        PlayLinkUnityProxyCustomer customer = customer();

        customer.setFirstName("Ada");
        customer.setLastName("Lovelace");
        customer.setCity("London");
        customer.setCountry("UK");
        // The parts join as a plus sign, country, area and number: 44, 20 and 79460000 read back
        // as +442079460000.
        customer.setMobilePhoneNumber("44", "20", "79460000");
        customer.setPSSupportCode("SC-1");
        // Dates are epoch seconds: 631152000 reads back as {"date":631152000} and is stored on the
        // user as an ISO-8601 UTC string under dob.
        customer.setBirthDate(631152000L);
        customer.setLastPurchaseDate(1700003600L);
        // The amount and currency are split: the amount reads back as a double, and USD through
        // getCurrencyType.
        customer.setLastPurchaseAmount(4.99, "USD");
        customer.setMainCurrencyBalance(1200.5);
        customer.setLevel(12);
        customer.setLtv12m(100);
        customer.setMyVIPTier(2);
        customer.setGender(1);

        assertEquals("Ada Lovelace London UK +442079460000 SC-1 USD", String.join(" ", customer.getFirstName(), customer.getLastName(),
                customer.getCity(), customer.getCountry(), customer.getMobilePhoneNumber(), customer.getPSSupportCode(), customer.getCurrencyType()));
        // Each numeric getter wraps its value in a one-key JSON object naming its type: level and
        // ltv12m read as long, the VIP tier as integer, and amounts as double.
        assertEquals("{\"date\":631152000} {\"date\":1700003600} {\"double\":4.99} {\"double\":1200.5} {\"long\":12} {\"long\":100} {\"integer\":2}",
                String.join(" ", customer.getBirthDateJSON(), customer.getLastPurchaseDateJSON(), customer.getLastPurchaseAmountJSON(),
                        customer.getMainCurrencyBalanceJSON(), customer.getLevelJSON(), customer.getLtv12mJSON(), customer.getMyVIPTierJSON()));
        // Gender 1 reads back as 1 but is stored on the user as female.
        assertEquals(1, customer.getGenderInt());
        Map<String, Object> attributes = cdpAttributes();
        assertEquals("Ada", attributes.get("$FirstName"));
        assertEquals("female", attributes.get("$Gender"));
        assertEquals("1990-01-01T00:00:00.000Z", attributes.get("dob"));
        // Level is stored as a Long, so the assertion needs 12L.
        assertEquals(12L, attributes.get("level"));
    }

    @Test
    public void customAttributesAreKeptUnderTheAppPrefix() throws Exception {
        logInAnonymously();

        // Custom keys are stored with the app_ prefix, as app_seen shows, while the getters take
        // the bare key.
        customer().setCustomAppAttribute("team", "red");
        // The JSON variant takes the value from a {"double":...} object, so 0.5 comes back as a
        // Double.
        customer().setCustomAppAttributeJSONDouble("ratio_2", "{\"double\":0.5}");
        // A long value is taken as epoch seconds and stored as an ISO-8601 UTC string.
        customer().setCustomAppAttribute("seen", 1700000000L);

        assertEquals("red", customer().getCustomAppAttribute("team"));
        assertEquals(0.5, customer().getCustomAppAttribute("ratio_2"));
        assertEquals("2023-11-14T22:13:20.000Z", cdpAttributes().get("app_seen"));
        customer().removeCustomAppAttribute("team");
        // After removal the getter returns null.
        assertNull(customer().getCustomAppAttribute("team"));
    }

    @Test
    public void customAttributeKeysThatAreReservedPrefixedOrMalformedAreRefused() throws Exception {
        logInAnonymously();
        // Counted first, so the final check shows that no refused call wrote an attribute.
        int attributesBefore = cdpAttributes().size();

        // Each kind of bad key has its own message: a reserved name such as level, a ps or ltv
        // prefix, and an uppercase letter, hyphen or space.
        assertEquals("Reserved attribute: Please use the designated method for this attribute",
                assertThrows(PSInvalidArgumentsException.class, () -> customer().setCustomAppAttribute("level", "9")).getMessage());
        // Removal is refused for reserved keys too, so dob cannot be cleared this way.
        assertThrows(PSInvalidArgumentsException.class, () -> customer().removeCustomAppAttribute("dob"));
        for (String prefixed : new String[] {"ps_points", "ltv_30d"}) {
            assertEquals("Reserved attribute prefix: Please avoid using \"ps\" or \"ltv\" prefixes",
                    assertThrows(PSInvalidArgumentsException.class, () -> customer().setCustomAppAttribute(prefixed, "x")).getMessage());
        }
        for (String malformed : new String[] {"Team", "team-name", "team name"}) {
            assertEquals("Invalid attribute key character: Please use only lowercase, numbers and underscores characters",
                    assertThrows(PSInvalidArgumentsException.class, () -> customer().setCustomAppAttribute(malformed, "x")).getMessage());
        }
        assertEquals(attributesBefore, cdpAttributes().size());
    }

    @Test
    public void theGuestIdIsTheFirstDeviceIdItSawForGood() throws Exception {
        // The guest id is available before activation and comes from the device id set in start.
        assertEquals("device-1", customer().getCustomerGuestId());
        // After the device id changes and the SDK activates, the guest id is still the first value
        // seen.
        setDeviceId("device-2");
        activate();

        assertEquals("device-1", customer().getCustomerGuestId());
    }

    @Test
    public void unsubscribingAndRatingReachTheCdpAsEvents() throws Exception {
        logInAnonymously();

        customer().globalEmailUnsubscribe(true);
        customer().rateApp(4);

        // The wait is on rate_app only; the assertions then check both events, using the event
        // list as the failure message.
        UnityAccountCalls.await(() -> cdpEvents().contains("rate_app {rate=4}"));
        assertTrue(cdpEvents().toString(), cdpEvents().contains("marketing_email_unsubscribe {}"));
        assertTrue(cdpEvents().toString(), cdpEvents().contains("rate_app {rate=4}"));
    }

    @Test
    public void loggedInAndAnonymousFollowTheUsersIdentities() throws Exception {
        // Neither freshStart nor activation logs anyone in; the anonymous login sets both flags,
        // and a social login adding type 3 keeps the user logged in but clears anonymous.
        assertFalse(customer().isLoggedIn());
        activate();
        assertFalse(customer().isLoggedIn());

        PlayLinkUnityProxy.auth().loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"8\":\"player-1\"}}", unity);
        unity.awaitCall(1);
        assertTrue(customer().isLoggedIn());
        assertTrue(customer().isAnonymous());

        PlayLinkUnityProxy.auth().loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"player-1\",\"3\":\"apple-1\"}}", unity);
        unity.awaitCall(2);
        assertTrue(customer().isLoggedIn());
        assertFalse(customer().isAnonymous());
    }
}
