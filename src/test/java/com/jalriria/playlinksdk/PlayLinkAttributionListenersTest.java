/*
 * Checks that attribution reports from the kits and from mParticle reach the listeners Unity
 * passed at activation, or reach Unity as messages when activation used stored settings. After
 * activating and idling, each test fires the callbacks the SDK registered: the static listener
 * proxies on AdjustKit and SingularKit, and the AttributionListener placed in mParticle's options.
 * Listener output is collected as JSON strings in received and compared with assertJson, so field
 * order does not matter.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkStart.OPTIONS;
import static com.jalriria.playlinksdk.PlayLinkStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.JsonParser;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the attribution kits and mParticle report after activation reaches Unity's listeners.
 * The test plays each kit, and mParticle, by calling the listener the SDK handed it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkAttributionListenersTest {
    /**
     * JSON strings delivered to whichever Unity listener the test registered, in delivery order.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void start() throws Exception {
        PlayLinkStart.freshStart();
    }

    /**
     * Compares parsed trees, so key order and whitespace in the SDK's JSON do not affect the
     * result.
     */
    private static void assertJson(String expected, String actual) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual));
    }

    private static AttributionListener mParticleAttributionListener() {
        // Returns the listener the SDK set in mParticle's options during activation; calling it
        // plays mParticle reporting a result or error.
        return MParticle.getInstance().getOptions().getAttributionListener();
    }

    @Test
    public void kitDeepLinksReachUnity() throws Exception {
        // The fifth argument is the listener that receives deep links.
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(), null,
                json -> received.add(json), null);
        idle();

        // The link's query parameters are flattened next to its URL, so id=7 becomes "id":"7".
        boolean handled = AdjustKit.deeplinkResponseListenerProxy.launchReceivedDeeplink(Uri.parse("tetris://open/level?id=7"));
        // For Singular the passthrough JSON is merged into the output, but a key also present in
        // the link's query keeps the query value: tab is gems from the link, not coins, while
        // promo comes only from passthrough.
        SingularKit.singularDeeplinkResponseListenerProxy.launchReceivedDeeplink(new AttributionResult()
                .setLink("tetris://open/shop?tab=gems")
                .setParameters(new JSONObject().put("passthrough", "{\"promo\":\"spring\",\"tab\":\"coins\"}")));

        assertTrue(handled);
        assertEquals(2, received.size());
        assertJson("{\"URL\":\"tetris://open/level?id=7\",\"id\":\"7\"}", received.get(0));
        assertJson("{\"URL\":\"tetris://open/shop?tab=gems\",\"promo\":\"spring\",\"tab\":\"gems\"}", received.get(1));
    }

    @Test
    public void kitDeviceAttributionReachesUnity() {
        // The sixth argument is the listener that receives device attribution info.
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(), null, null,
                json -> received.add(json));
        idle();
        Map<String, Object> info = new HashMap<>();
        info.put("network", "Organic");
        info.put("is_reengagement", false);

        // The map is sent as a JSON object with value types kept, so is_reengagement stays the
        // boolean false rather than a string.
        boolean handled = SingularKit.singularDeviceAttributionListenerProxy.launchReceivedDeviceAttributionInfo(info);

        assertTrue(handled);
        assertJson("{\"network\":\"Organic\",\"is_reengagement\":false}", received.get(0));
    }

    @Test
    public void mParticleAttributionResultsAndErrorsReachUnity() throws Exception {
        // One AttributionListener object takes both mParticle results, through onSuccess, and
        // errors, through onFailure; both land in received, so their order tells them apart.
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(),
                new PlayLinkUnityProxy.AttributionListener() {
                    @Override
                    public void onSuccess(String json) {
                        received.add(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        received.add(json);
                    }
                }, null, null);
        idle();

        // The numeric provider id 119 comes out as the string kitId "119", and the parameters
        // object nests under the key parameters.
        mParticleAttributionListener().onResult(new AttributionResult().setServiceProviderId(119)
                .setLink("https://tetris.jalvifen.com/r?c=spring").setParameters(new JSONObject().put("campaign", "spring")));
        // An error yields kitId and attributionErrorMessage, with no link.
        mParticleAttributionListener().onError(new AttributionError().setServiceProviderId(119).setMessage("no match"));

        assertJson("{\"kitId\":\"119\",\"link\":\"https://tetris.jalvifen.com/r?c=spring\",\"parameters\":{\"campaign\":\"spring\"}}", received.get(0));
        assertJson("{\"kitId\":\"119\",\"attributionErrorMessage\":\"no match\"}", received.get(1));
    }

    @Test
    public void withStoredSettingsKitReportsReachUnityAsMessages() throws Exception {
        // With stored settings no listener objects exist, so each report becomes a Unity message
        // addressed to a PlayLinkManager method.
        PlayLinkUnityProxy.activateWithStoredSettings();
        idle();
        PlayLinkUnityProxy.pullStoredActivationEvents();

        AdjustKit.deeplinkResponseListenerProxy.launchReceivedDeeplink(Uri.parse("tetris://open/level?id=7"));
        SingularKit.singularDeviceAttributionListenerProxy.launchReceivedDeviceAttributionInfo(new HashMap<>());
        mParticleAttributionListener().onResult(new AttributionResult().setServiceProviderId(119).setLink("tetris://open"));
        // idle lets the queued messages be delivered before they are read.
        idle();

        assertJson("{\"URL\":\"tetris://open/level?id=7\",\"id\":\"7\"}", PlayLinkStart.unityMessageTo("PlayLinkManager.OnDeepLink"));
        // An empty map arrives as exactly {}, and a result with only a link carries no parameters
        // key.
        assertEquals("{}", PlayLinkStart.unityMessageTo("PlayLinkManager.OnDeviceAttributionInfo"));
        assertJson("{\"kitId\":\"119\",\"link\":\"tetris://open\"}", PlayLinkStart.unityMessageTo("PlayLinkManager.OnAttributionSuccess"));
    }
}
