/*
 * Tests the email identity flow Unity drives. identifyByEmail asks for a code, validateEmail
 * exchanges the mailed code for a token, and validateIdentity later checks the stored token. One
 * UnityAccountCalls object serves as every callback and is cast to the type each method takes; its
 * calls are read back by number with awaitCall, each prefixed "ok:" or "fail:". Each test starts
 * fresh and activated, and the server's token lifetime is restored after every test.
 * identityRequests lets a test prove that a refusal happened before any request was made.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.UnityAccountCalls.activate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.PlayLinkRoutes;

/** Unity identifies a player by email, validates the mailed code and later the stored token. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkIdentityTest {
    private static final String EMAIL = "player@example.com";
    private final UnityAccountCalls unity = new UnityAccountCalls();

    @Before
    public void start() throws Exception {
        // Fresh start must come first so that activation runs on the newly built SDK.
        PlayLinkStart.freshStart();
        activate();
    }

    @After
    public void tokensLastAnHourAgain() {
        // 3600 seconds is one hour. anExpiredStoredTokenIsRefusedWithoutAskingTheServer sets this
        // lifetime to a negative value, so resetting it here keeps later tests unaffected.
        PlayLinkRoutes.setIdentityTokenLifetime(3600);
    }

    private static PlayLinkUnityProxyIdentity identity() {
        return PlayLinkUnityProxy.identity();
    }

    @Test
    public void unityIdentifiesByEmailValidatesTheMailedCodeAndThenTheStoredToken() throws Exception {
        identity().identifyByEmail(EMAIL, (PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback) unity);
        assertEquals("ok:true", unity.awaitCall(1));

        // codeSentTo reads the code the server mailed to the address, standing in for the player
        // typing it.
        identity().validateEmail(EMAIL, PlayLinkRoutes.codeSentTo(EMAIL), "app-123", (PlayLinkUnityProxyIdentity.ValidateEmailStringCallback) unity);
        // substring(3) strips the "ok:" prefix. The token must then split into three dot-separated
        // parts, the JWT shape.
        String token = unity.awaitCall(2).substring(3);
        assertEquals(3, token.split("\\.").length);

        identity().validateIdentity(unity);
        assertEquals("ok:" + token, unity.awaitCall(3));
        // reduce((a, b) -> b) keeps the last checkToken request, whose Authorization header must
        // carry the stored token.
        assertEquals("Bearer " + token, ApiServer.requests().stream().filter(r -> r.path.endsWith("/checkToken")).reduce((a, b) -> b).get().headers.getFirst("Authorization"));
    }

    @Test
    public void addressesAndCodesOfTheWrongFormAreRefusedBeforeTheServer() throws Exception {
        long requestsBefore = identityRequests();

        // Four bad inputs: an address with no dot after the @, one with no @, a three-digit code
        // and a six-digit code. The five-digit codes used in other tests do reach the server.
        identity().identifyByEmail("player@example", (PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback) unity);
        identity().validateEmail("player.example.com", "12345", "app-1", (PlayLinkUnityProxyIdentity.ValidateEmailStringCallback) unity);
        identity().validateEmail(EMAIL, "123", "app-1", (PlayLinkUnityProxyIdentity.ValidateEmailStringCallback) unity);
        identity().validateEmail(EMAIL, "123456", "app-1", (PlayLinkUnityProxyIdentity.ValidateEmailStringCallback) unity);

        // Messages are compared verbatim, including the trailing space that the validateEmail
        // messages carry and the identifyByEmail one does not.
        assertEquals("[fail:{\"code\":3000,\"message\":\"Invalid email address\"}, fail:{\"code\":3000,\"message\":\"Invalid email address \"}, "
                + "fail:{\"code\":3003,\"message\":\"Invalid OTP code \"}, fail:{\"code\":3003,\"message\":\"Invalid OTP code \"}]", unity.calls.toString());
        assertEquals(requestsBefore, identityRequests());
    }

    @Test
    public void aCodeTheServerDidNotMailIsRefusedAndNoTokenIsStored() throws Exception {
        identity().identifyByEmail(EMAIL, (PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback) unity);
        unity.awaitCall(1);
        // Picks a five-digit code that is certain to differ from the one the server mailed.
        String wrongCode = PlayLinkRoutes.codeSentTo(EMAIL).equals("11111") ? "22222" : "11111";

        identity().validateEmail(EMAIL, wrongCode, "app-1", (PlayLinkUnityProxyIdentity.ValidateEmailStringCallback) unity);
        assertEquals("fail:{\"code\":3004,\"message\":\"OTP code ,email and appID do not match\",\"thirdParty\":"
                + "{\"info\":[{\"code\":\"403\",\"message\":\"Forbidden\"}],\"code\":3004}}", unity.awaitCall(2));
        identity().validateIdentity(unity);

        // The refused validation stored no token, so the later identity check fails locally with
        // 3006.
        assertEquals("fail:{\"code\":3006,\"message\":\"Error, no token present.\"}", unity.awaitCall(3));
    }

    @Test
    public void anExpiredStoredTokenIsRefusedWithoutAskingTheServer() throws Exception {
        // A lifetime of -60 seconds makes the server issue a token that expired a minute before it
        // was sent.
        PlayLinkRoutes.setIdentityTokenLifetime(-60);
        identity().identifyByEmail(EMAIL, (PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback) unity);
        unity.awaitCall(1);
        identity().validateEmail(EMAIL, PlayLinkRoutes.codeSentTo(EMAIL), "app-1", (PlayLinkUnityProxyIdentity.ValidateEmailStringCallback) unity);
        unity.awaitCall(2);
        long requestsBefore = identityRequests();

        identity().validateIdentity(unity);

        assertEquals("fail:{\"code\":3007,\"message\":\"Token has expired\"}", unity.awaitCall(3));
        // An unchanged count shows the expiry was detected from the stored token alone.
        assertEquals(requestsBefore, identityRequests());
    }

    /** Requests to the identity service; BI and other calls may still arrive in the background. */
    private static long identityRequests() {
        return ApiServer.requests().stream().filter(request -> request.path.contains("/identity/")).count();
    }
}
