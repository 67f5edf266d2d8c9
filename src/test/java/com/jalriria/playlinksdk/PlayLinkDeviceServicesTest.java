/*
 * Covers the device services the Unity proxy exposes. These are attribution ids read through
 * Adjust, a version lookup against a release registered on the test server, and the user-consent
 * domain, whose listener calls and BI events are checked together. The version callback and
 * listenToConsent's listener both append one string per call to the shared calls list. That lets a
 * sequence of calls be compared through a single toString.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkSession.bi;
import static com.jalriria.playlinksdk.PlayLinkSession.biActions;
import static com.jalriria.playlinksdk.PlayLinkSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.Adjust;
import com.google.gson.JsonParser;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.PlayLinkRoutes;

/** Attribution ids, the package version check and user consent, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkDeviceServicesTest {
    /**
     * A new list for each test method, filled by the callbacks in call order.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void attributionIdsAreAdjustsDeviceIdAndTheNetworkTheInstallCameFrom() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        String deviceId = PlayLinkUnityProxy.attribution().attributionDeviceIdentifier();
        assertFalse(deviceId.isEmpty());
        // The device id must be non-empty and the same on a second read. With no network set, the
        // network id is the empty string.
        assertEquals(deviceId, PlayLinkUnityProxy.attribution().attributionDeviceIdentifier());
        assertEquals("", PlayLinkUnityProxy.attribution().attributionNetworkID());

        // The network is set on Adjust's default instance, which is global. The finally block
        // resets it to null so that later tests see no network again.
        Adjust.getDefaultInstance().setAttributionNetwork("Facebook Installs");
        try {
            assertEquals("Facebook Installs", PlayLinkUnityProxy.attribution().attributionNetworkID());
            PlayLinkUnityProxy.dataModule().sendBiNoParams("menu_open");
            waitFor(() -> biActions(from).contains("menu_open"));
            // The attribution network is expected to be attached to Unity's own BI events as
            // ps_network_id.
            assertEquals("Facebook Installs", bi(from, "menu_open").get("ps_network_id").getAsString());
        } finally {
            Adjust.getDefaultInstance().setAttributionNetwork(null);
        }
    }

    @Test
    public void theVersionCheckAnswersWithTheLatestReleaseOrFails() throws Exception {
        // Activated only, without sign-in; the version lookup below is expected to work without a
        // signed-in player.
        PlayLinkSession.activate();
        // A release is registered for com.jalvifen.tetris only, so the second lookup for another
        // bundle has nothing to find.
        PlayLinkRoutes.setRelease("android", "com.jalvifen.tetris", "2.1.0", "https://tetris.jalvifen.com/get");
        PlayLinkUnityProxyPackageManagement.JSONPackageManagementCallback callback = new PlayLinkUnityProxyPackageManagement.JSONPackageManagementCallback() {
            @Override
            public void onJSONSuccess(String data) {
                calls.add(data);
            }

            @Override
            public void onJSONFailure(String data, String message) {
                calls.add(data + " " + message);
            }
        };

        PlayLinkUnityProxy.packageManagement().getVersionJSON("android", "com.jalvifen.tetris", "2.0.0", callback);
        // Waiting after each request keeps the order fixed: calls.get(0) belongs to tetris and
        // calls.get(1) to the other bundle.
        waitFor(() -> calls.size() == 1);
        PlayLinkUnityProxy.packageManagement().getVersionJSON("android", "com.jalvifen.other", "2.0.0", callback);
        waitFor(() -> calls.size() == 2);

        // Both sides are parsed, so key order and spacing in the callback's JSON do not matter.
        assertEquals(JsonParser.parseString("{\"platform\":\"android\",\"bundleId\":\"com.jalvifen.tetris\",\"versionNumber\":\"2.1.0\","
                + "\"url\":\"https://tetris.jalvifen.com/get\"}"), JsonParser.parseString(calls.get(0)));
        // The failure callback's data and message are joined with a space, giving "{}" and "Not
        // Found / 404".
        assertEquals("{} Not Found / 404", calls.get(1));
    }

    @Test
    public void userConsentRunsOnTheConsentSdkAndReachesUnityAndBi() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        // The listener is set before activation so that the activated call is captured.
        listenToConsent();

        PlayLinkUnityProxy.userConsent().activateFromUnity();
        PlayLinkUnityProxy.userConsent().showUserConsent(false);
        boolean given = PlayLinkUnityProxy.userConsent().isConsentGiven();
        PlayLinkUnityProxy.userConsent().resetUserConsent();
        // Listener calls are asserted only after all three consent BI events have reached the
        // server.
        waitFor(() -> biActions(from).containsAll(List.of("s_consent_activated", "s_consent_form_shown", "s_consent_reset")));

        // no one answers the form here, so consent stays required and is not given
        assertEquals("[activated true, given false, reset true]", calls.toString());
        assertFalse(given);
        assertEquals("false", bi(from, "s_consent_form_shown").get("consent_given").getAsString());
        assertEquals("userConsent", bi(from, "s_consent_reset").get("domain").getAsString());
    }

    @Test
    public void resetBeforeActivationReportsFailure() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        listenToConsent();

        // resetUserConsent is called without activateFromUnity, so the domain was never activated.
        PlayLinkUnityProxy.userConsent().resetUserConsent();
        waitFor(() -> biActions(from).contains("s_consent_reset"));

        assertEquals("[reset false]", calls.toString());
        assertEquals("Consent domain not activated while checking for consent status.", bi(from, "s_consent_reset").get("error").getAsString());
    }

    private void listenToConsent() {
        PlayLinkUnityProxy.userConsent().setListener(new PSDomainUserConsentListener() {
            @Override
            public void isActivated(boolean success) {
                calls.add("activated " + success);
            }

            @Override
            public void isConsentGiven(boolean isConsentGiven) {
                calls.add("given " + isConsentGiven);
            }

            @Override
            public void isConsentReseted(boolean success) {
                calls.add("reset " + success);
            }
        });
    }
}
