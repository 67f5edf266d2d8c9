package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkStart.OPTIONS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.commerce.CommerceEvent;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/**
 * After PlayLinkStart's fresh start, plays Unity activating the SDK and signing a player in with a
 * token the stand-in server accepts, and reads what reached the server and mParticle.
 */
final class PlayLinkSession {
    /**
     * The playerId put into the signed-in JWT's claims.
     */
    static final String PLAYER = "p1";

    private PlayLinkSession() {}

    /** Fresh start and activation; returns how many requests the server had by then. */
    static int activate() throws Exception {
        PlayLinkStart.freshStart();
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(), null, null, null);
        PlayLinkStart.idle();
        // Callers pass this count as from, so later reads skip the requests made while starting.
        return ApiServer.requests().size();
    }

    /** Fresh start, activation and sign-in; returns how many requests the server had by then. */
    static int activateAndSignIn() throws Exception {
        activate();
        signIn();
        return ApiServer.requests().size();
    }

    static void signIn() throws Exception {
        String claims = "{\"playerId\":\"" + PLAYER + "\",\"tay-tenant-id\":\"tetris\"}";
        // The header part is fixed, the claims are base64url without padding, and the signature
        // part is empty, hence the trailing dot.
        String jwt = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        List<String> result = new ArrayList<>();
        PlayLinkUnityProxy.auth().loginJSONWithJWT(jwt, new PlayLinkUnityProxyAuthentication.JSONLoginCallback() {
            @Override
            public void onJSONSuccess(String credentials) {
                result.add(credentials);
            }

            @Override
            public void onJSONFailure(String error) {
                result.add("failure:" + error);
            }
        });
        waitFor(() -> !result.isEmpty());
        // The failure text becomes the assertion message.
        assertTrue(result.toString(), !result.get(0).startsWith("failure"));
    }

    /** Runs the main looper, its clock included (for retries), until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, each advancing the looper clock by 50 ms: 20 s of looper time, and
        // at least 4 s of real sleep.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor only advances the main looper; the real sleep lets work on other threads,
            // such as network calls, move on.
            Thread.sleep(10);
        }
        // Checked once more after the loop so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Bodies of the requests to the path since request number from, oldest first. */
    static List<JsonObject> bodies(int from, String path) {
        List<JsonObject> bodies = new ArrayList<>();
        List<ApiServer.Request> requests = ApiServer.requests();
        // from must not exceed the request count, or subList throws IndexOutOfBoundsException.
        for (ApiServer.Request request : requests.subList(from, requests.size())) {
            if (request.path.equals(path)) {
                // An empty body counts as an empty object so that callers can still call get on
                // it.
                bodies.add(request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject());
            }
        }
        return bodies;
    }

    /** The BI actions sent since request number from, oldest first. */
    static List<String> biActions(int from) {
        List<String> actions = new ArrayList<>();
        for (JsonObject body : bodies(from, "/bi/api/PlaylinkClientBI/Client")) {
            actions.add(body.get("action").getAsString());
        }
        return actions;
    }

    /** The last BI record with the action sent since request number from. */
    static JsonObject bi(int from, String action) {
        JsonObject found = null;
        for (JsonObject body : bodies(from, "/bi/api/PlaylinkClientBI/Client")) {
            // Keeps the last match, not the first; null when the action was never sent.
            if (action.equals(body.get("action").getAsString())) {
                found = body;
            }
        }
        return found;
    }

    /** Names of the events mParticle logged (a commerce event by its product action), oldest first. */
    static List<String> mParticleEvents() {
        List<String> names = new ArrayList<>();
        for (BaseEvent event : MParticle.getInstance().getLoggedEvents()) {
            // Any event that is not a CommerceEvent is cast to MPEvent; another BaseEvent type
            // would throw ClassCastException.
            names.add(event instanceof CommerceEvent ? ((CommerceEvent) event).getProductAction() : ((MPEvent) event).getEventName());
        }
        return names;
    }

    /** The last event mParticle logged under the name. */
    static BaseEvent mParticleEvent(String name) {
        List<BaseEvent> events = MParticle.getInstance().getLoggedEvents();
        // The index matches events only if nothing is logged between the two getLoggedEvents
        // calls.
        int index = mParticleEvents().lastIndexOf(name);
        return index < 0 ? null : events.get(index);
    }
}
