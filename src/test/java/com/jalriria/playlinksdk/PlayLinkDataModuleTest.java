/*
 * Checks the Unity data module against the test server by sending BI events with and without JSON
 * params and a logging callback. Each test starts a session through PlayLinkSession, then pumps
 * the main looper with waitFor until the expected requests or callback lines appear. The request
 * count returned as from lets biActions and bi look only at requests made after setup. The results
 * list is the shared state: the callback adds one line per success or failure, so a whole outcome
 * can be compared as a string.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkSession.bi;
import static com.jalriria.playlinksdk.PlayLinkSession.biActions;
import static com.jalriria.playlinksdk.PlayLinkSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.jalriria.playlinksdk.api.PSDomainDataModule;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.logging.PSLoggingDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

/** Unity's own BI events through the data module, and the custom-params listener. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkDataModuleTest {
    /**
     * JUnit 4 builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * On success the line is "action tab flow response". A missing key gives null, which
     * concatenation prints as "null", so shop_close with no params yields "shop_close null
     * custom_events OK".
     */
    private PSDomainDataModule.LoggingCallback<PSLoggingDataModel, String> callback() {
        return new PSDomainDataModule.LoggingCallback<PSLoggingDataModel, String>() {
            @Override
            public void onSuccess(PSLoggingDataModel data, String response) {
                results.add(data.action + " " + data.params.get("tab") + " " + data.params.get("flow") + " " + response);
            }

            @Override
            public void onFailure(PSLoggingDataModel data, String error) {
                results.add(data.action + " failed: " + error);
            }
        };
    }

    @Test
    public void biEventsReachTheServerAndTheCallback() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        PlayLinkUnityProxyDataModule dataModule = PlayLinkUnityProxy.dataModule();

        dataModule.sendBiWithJSONParams("level_start", "{\"level\":\"4\"}");
        dataModule.sendBiNoParams("menu_open");
        dataModule.sendBiWithJSONParamsAndCallback("shop_open", "{\"tab\":\"gems\"}", callback());
        dataModule.sendBiNoParamsAndCallback("shop_close", callback());
        // Only the two sends that carry a callback add to results, so the wait needs exactly two
        // lines. The two sends without a callback are seen only as BI actions on the server.
        waitFor(() -> results.size() == 2 && biActions(from).containsAll(Arrays.asList("level_start", "menu_open")));

        // containsAll rather than equals, because the two callbacks may finish in either order.
        assertTrue(results.toString(), results.containsAll(Arrays.asList("shop_open gems custom_events OK", "shop_close null custom_events OK")));
        assertEquals("4", bi(from, "level_start").get("level").getAsString());
        // menu_open was sent with no params, yet it is expected to carry flow custom_events, as
        // the callback lines do too.
        assertEquals("custom_events", bi(from, "menu_open").get("flow").getAsString());
        assertEquals("gems", bi(from, "shop_open").get("tab").getAsString());
        // Every event is expected to carry the SDK version, even one sent with no params.
        assertEquals("1.4.0.2114", bi(from, "shop_close").get("playlink_version_number").getAsString());
    }

    /** s_ actions are the SDK's own; the listener adds only keys a built-in event lacks, and not to Unity's events. */
    @Test
    public void reservedActionsAreDroppedAndTheListenerAddsOnlyNewKeys() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        List<String> seen = new ArrayList<>();
        // The listener records the JSON it is handed and returns extra keys. Its "action":"mine"
        // must not replace the real action: bi finds the store-view record by "s_store_view", so
        // that lookup would fail if the action were overwritten.
        PlayLinkUnityProxy.dataModule().setBiCustomParamsListener(data -> {
            seen.add(data);
            return "{\"ab_group\":\"B\",\"action\":\"mine\"}";
        });

        PlayLinkUnityProxy.dataModule().sendBiNoParams("s_activated");
        PlayLinkUnityProxy.dataModule().sendBiNoParams("menu_open");
        PlayLinkUnityProxy.eCommerce().storeView("shop");
        // The wait is only for events that should arrive. The absence of s_activated is checked
        // afterwards, because waiting for something that never comes cannot finish early.
        waitFor(() -> biActions(from).containsAll(Arrays.asList("menu_open", "s_store_view")));

        assertFalse(biActions(from).contains("s_activated"));
        assertEquals("B", bi(from, "s_store_view").get("ab_group").getAsString());
        assertNull(bi(from, "menu_open").get("ab_group"));
        // A single listener call means it ran for the store-view event only, and not for Unity's
        // menu_open.
        assertEquals(1, seen.size());
        assertEquals("shop", JsonParser.parseString(seen.get(0)).getAsJsonObject().get("storeName").getAsString());
    }

    @Test
    public void withoutASessionTheCallbackFailsAndNothingIsSent() throws Exception {
        // The session is activated but not signed in, so there is no session cookie.
        int from = PlayLinkSession.activate();

        PlayLinkUnityProxy.dataModule().sendBiNoParamsAndCallback("menu_open", callback());
        waitFor(() -> !results.isEmpty());

        assertEquals("[menu_open failed: There's no session cookie]", results.toString());
        List<ApiServer.Request> requests = ApiServer.requests();
        // This holds only if every request after from is something other than BI. For example,
        // with 12 requests and from 10, both later requests must be non-BI.
        assertEquals(from, requests.size() - requests.subList(from, requests.size()).stream()
                .filter(request -> !request.path.startsWith("/bi/api/PlaylinkClientBI/Client")).count());
    }
}
