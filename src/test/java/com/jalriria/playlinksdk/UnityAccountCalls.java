package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkStart.OPTIONS;
import static com.jalriria.playlinksdk.PlayLinkStart.idle;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Unity's side of the account calls: its callbacks record each answer as "ok", "ok:" and its text,
 * or "fail:" and the error JSON; answers that come over the network are awaited.
 */
public class UnityAccountCalls implements PlayLinkUnityProxyAuthentication.JSONLoginCallback,
        PlayLinkUnityProxyAuthentication.JSONLogoutCallback, PlayLinkUnityProxyAuthentication.JSONModifyCallback,
        PlayLinkUnityProxyAuthentication.JSONMergeCallback, PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback,
        PlayLinkUnityProxyIdentity.ValidateEmailStringCallback, PlayLinkUnityProxyIdentity.ValidateIdentityStringCallback {
    /**
     * Answers in order of arrival, one string each, so a test can take the n-th with awaitCall(n).
     */
    public final List<String> calls = new ArrayList<>();

    /** Activates the SDK as Unity does when the game starts. */
    public static void activate() {
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, null, new PlayLinkStart.ActivationCalls(), null, null, null);
        idle();
    }

    /** An unsigned token carrying the claims. */
    public static String token(String claimsJson) {
        // A token is three Base64url parts without padding: header, claims, and an empty signature
        // after the last dot.
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claimsJson.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** Runs the main looper until the given number of answers arrived, and returns the last one. */
    public String awaitCall(int count) throws InterruptedException {
        // await may return before count answers came. The assert then fails with the answers seen
        // so far.
        await(() -> calls.size() >= count);
        assertTrue("answers so far: " + calls, calls.size() >= count);
        // count is 1-based: awaitCall(1) returns the first answer.
        return calls.get(count - 1);
    }

    /** Runs the main looper while the SDK's network and event threads work, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s. The last idle runs whatever the final answer
        // posted.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    @Override
    public void onJSONSuccess(String json) {
        // The overload with text records "ok:" and the text. The one without records plain "ok",
        // so the two can be told apart.
        calls.add("ok:" + json);
    }

    @Override
    public void onJSONSuccess() {
        calls.add("ok");
    }

    @Override
    public void onJSONFailure(String errorJson) {
        calls.add("fail:" + errorJson);
    }

    @Override
    public void OnSuccess(Boolean result) {
        // A Boolean answer is recorded as "ok:true" or "ok:false", and a null one as "ok:null".
        calls.add("ok:" + result);
    }

    @Override
    public void OnSuccess(String result) {
        calls.add("ok:" + result);
    }

    @Override
    public void OnFailure(String error) {
        calls.add("fail:" + error);
    }
}
