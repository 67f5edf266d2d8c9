/*
 * Tests push notifications through the Unity proxy and the SDK's notification API. The first test
 * gets a token from the messaging helper, activates push with it, and reads it back from
 * mParticle's messaging API and from the field where the Braze wrapper holds it. The second test
 * hands in a presented intent, a received-notification broadcast and several onNewIntent calls.
 * Each pcn query value or extra becomes a BI action with an s_ prefix, which the test then counts.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkSession.biActions;
import static com.jalriria.playlinksdk.PlayLinkSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mparticle.MParticle;
import com.mparticle.messaging.MPMessagingAPI;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatformImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push activation with the Firebase token, and notifications handed to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkNotificationsTest {

    @Test
    public void theFirebaseTokenActivatesPushInMParticleAndBraze() throws Exception {
        // There is no sign-in here, so Braze has no signed-in player yet and the token is expected
        // to be held rather than passed on.
        PlayLinkSession.activate();
        List<String> tokens = new ArrayList<>();
        new PlayLinkUnityProxyFirebaseMessagingHelper().retrieveToken(new PlayLinkUnityProxyFirebaseMessagingHelper.ActivationCallback() {
            @Override
            public void OnSuccess(String token) {
                tokens.add(token);
            }

            @Override
            public void OnFailure(Exception exception) {
                tokens.add("failure:" + exception);
            }
        });
        // This is asserted right after the call with no wait, so the callback is expected to have
        // run before retrieveToken returns.
        assertEquals(1, tokens.size());
        // The token must be exactly 64 lowercase hex characters.
        assertTrue(tokens.get(0), tokens.get(0).matches("[0-9a-f]{64}"));
        MPMessagingAPI messaging = MParticle.getInstance().Messaging();

        PlayLinkUnityProxy.notifications().activate("vip-7", tokens.get(0));
        // Braze takes the token once its user is the signed-in player; until then the SDK holds it
        String heldForBraze = ((PSModuleContentDeliveryPlatformImpl) PSPlaylinkManager.getInstance().getModuleContentDeliveryPlatform())
                .mPSExternalModuleWrapperBraze.deviceTokenDeffered;
        assertEquals(tokens.get(0), messaging.getInstanceId());
        assertEquals("vip-7", messaging.getSenderId());
        assertEquals(tokens.get(0), heldForBraze);

        PlayLinkUnityProxy.notifications().deactivate();
        // Deactivation is expected to clear the instance id that activation set.
        assertNull(messaging.getInstanceId());
    }

    /** A notification's link is handled once: the same intent handed on twice in a row is dropped the second time. */
    @Test
    public void notificationsReachTheSdkAndALinkIsHandledOnce() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        Intent presented = new Intent("com.braze.push.intent.NOTIFICATION_OPENED");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://playlink.jalvifen.com/open?pcn=winter"));

        PlayLinkSDK.notifications().notificationPresented(presented);
        // The broadcast is limited to the app's own package, and its extra JSON carries pcn
        // autumn, which should appear as s_autumn.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.braze.push.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("extra", "{\"pcn\":\"autumn\"}"));
        waitFor(() -> biActions(from).contains("s_autumn"));
        // An ACTION_MAIN intent is not treated as a link, so s_main must never appear.
        PlayLinkSDK.notifications().onNewIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("https://playlink.jalvifen.com/open?pcn=main")));
        // The same link intent is handed in three times in a row, and exactly two s_winter events
        // are expected.
        PlayLinkSDK.notifications().onNewIntent(link);
        PlayLinkSDK.notifications().onNewIntent(link);
        PlayLinkSDK.notifications().onNewIntent(link);
        // A different link follows, so s_spring is sent and the campaign name becomes spring.
        PlayLinkSDK.notifications().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://playlink.jalvifen.com/open?pcn=spring")));
        waitFor(() -> biActions(from).contains("s_spring") && Collections.frequency(biActions(from), "s_winter") == 2);

        // Only the intent passed to notificationPresented is recorded by mParticle as an opened
        // notification.
        assertEquals(List.of(presented), MParticle.getInstance().getOpenedNotifications());
        assertEquals(2, Collections.frequency(biActions(from), "s_winter"));
        assertFalse(biActions(from).contains("s_main"));
        assertEquals("spring", PlayLinkUnityProxy.ads().getCampaignName());
    }
}
