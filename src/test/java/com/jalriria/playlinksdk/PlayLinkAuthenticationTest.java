/*
 * Exercises Unity's JSON account flows through PlayLinkUnityProxy.auth: anonymous, social and JWT
 * login, merge, modify and logout, all answering through one UnityAccountCalls recorder. Each test
 * sets ANDROID_ID to device-1 before freshStart, activates through UnityAccountCalls.activate,
 * then uses awaitCall(n) to get the nth answer, numbering answers across the whole test. Answers
 * are "ok" or "ok:" or "fail:" followed by JSON, and identities reduces a credentials answer to a
 * sorted type-to-value map so assertions compare a fixed string. The customer view and mParticle's
 * current user confirm login state after the steps.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.UnityAccountCalls.activate;
import static com.jalriria.playlinksdk.UnityAccountCalls.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import standin.ApiServer;

/** Unity logs in, merges, modifies and logs out through the proxy with credentials as JSON. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkAuthenticationTest {
    /**
     * Records every answer from the auth calls in order; the tests read it through awaitCall and
     * through its calls list.
     */
    private final UnityAccountCalls unity = new UnityAccountCalls();

    @Before
    public void start() throws Exception {
        // Fixing the Android ID before freshStart makes device-1 the value found under identity
        // type 5 in the login answers below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PlayLinkStart.freshStart();
    }

    /** The identities of a credentials answer, by type number in order. */
    private static Map<String, String> identities(String answer) throws Exception {
        // Drops the text up to the first colon, which removes the status prefix; an answer with no
        // colon gives indexOf -1, so parsing starts at index 0.
        JSONObject identities = new JSONObject(answer.substring(answer.indexOf(':') + 1)).getJSONObject("identities");
        // TreeMap orders the keys as strings, which matches numeric order here because every type
        // used is a single digit.
        Map<String, String> sorted = new TreeMap<>();
        for (Iterator<String> types = identities.keys(); types.hasNext(); ) {
            String type = types.next();
            sorted.put(type, identities.getString(type));
        }
        return sorted;
    }

    private static PlayLinkUnityProxyAuthentication auth() {
        return PlayLinkUnityProxy.auth();
    }

    @Test
    public void unityLogsInAnonymouslyThenMergesTheCredentialsItGotModifiesAndLogsOut() throws Exception {
        activate();
        // The anonymous login answers with the given player id under 8 plus the device id under 5.
        auth().loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"8\":\"player-1\"}}", unity);
        assertEquals("{5=device-1, 8=player-1}", identities(unity.awaitCall(1)).toString());
        assertTrue(PlayLinkUnityProxy.customer().isAnonymous());

        // Unity adds a Facebook id to the credentials it reads and merges them.
        JSONObject credentials = new JSONObject(PlayLinkUnityProxy.getCurrentUserCredentials());
        credentials.getJSONObject("identities").put("2", "fb-1");
        // After merging, the answer holds only 2 and 8, so the device id under 5 is not part of
        // the merged credentials.
        auth().mergeJSON(credentials.toString(), unity);
        assertEquals("{2=fb-1, 8=player-1}", identities(unity.awaitCall(2)).toString());

        // Modify adds 6 and 7 to the merged set, and afterwards the customer is no longer
        // anonymous.
        auth().modifyJSON("{\"identities\":{\"6\":\"player@example.com\",\"7\":\"+15550100\"}}", unity);
        assertEquals("{2=fb-1, 6=player@example.com, 7=+15550100, 8=player-1}", identities(unity.awaitCall(3)).toString());
        assertFalse(PlayLinkUnityProxy.customer().isAnonymous());

        auth().logoutJSON(unity);
        // Logout answers a plain ok with no credentials.
        assertEquals("ok", unity.awaitCall(4));
        assertFalse(PlayLinkUnityProxy.customer().isLoggedIn());
    }

    @Test
    public void unityLogsInWithSocialIdsAndLaterWithTheCredentialsItWasGiven() throws Exception {
        activate();
        auth().loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"player-1\",\"4\":\"g-1\"}}", unity);
        // substring(3) strips the "ok:" prefix to keep the credentials JSON, and identities is
        // then fed a rebuilt "ok:" answer.
        JSONObject given = new JSONObject(unity.awaitCall(1).substring(3));
        assertEquals("{4=g-1, 5=device-1, 8=player-1}", identities("ok:" + given).toString());
        // The mParticle user id is kept to show that logging in again with the same credentials
        // returns the same user.
        long userId = com.mparticle.MParticle.getInstance().Identity().getCurrentUser().getId();
        auth().logoutJSON(unity);
        unity.awaitCall(2);

        // The credentials Unity was given are sent back as a new social login with creationDate
        // put in.
        auth().loginJSONWithSocial(given.put("creationDate", 1700000000).toString(), unity);

        assertEquals("{4=g-1, 5=device-1, 8=player-1}", identities(unity.awaitCall(3)).toString());
        assertEquals(userId, com.mparticle.MParticle.getInstance().Identity().getCurrentUser().getId());
    }

    @Test
    public void unityLogsInWithATokenInAServerSessionAndLogsOutOfIt() throws Exception {
        activate();
        // token builds a JWT from these claims; the answer places playerId under 8 and googleId
        // under 4.
        auth().loginJSONWithJWT(token("{\"playerId\":\"player-2\",\"googleId\":\"g-2\"}"), unity);
        assertEquals("{4=g-2, 5=device-1, 8=player-2}", identities(unity.awaitCall(1)).toString());
        assertFalse(PlayLinkUnityProxy.customer().isAnonymous());

        auth().logoutJSON(unity);

        // The platform logout and the server session's logout each answer.
        unity.awaitCall(3);
        // Answers 2 and 3 are both ok, one per logout, and the last logout request to the server
        // carries the PlayLinkSession cookie.
        assertEquals("[ok, ok]", unity.calls.subList(1, 3).toString());
        // reduce keeps the last match, so earlier logout requests in the log are ignored.
        ApiServer.Request last = ApiServer.requests().stream().filter(r -> r.path.equals("/api/authentication/logout")).reduce((a, b) -> b).get();
        assertTrue(last.headers.getFirst("Cookie").startsWith("PlayLinkSession="));
        assertFalse(PlayLinkUnityProxy.customer().isLoggedIn());
    }

    @Test
    public void eachPlayerOnTheDeviceLogsInWithTheirOwnIdentitiesOnly() throws Exception {
        // Three players log in on one device in turn; each answer holds only that login's
        // identities plus the device id, so nothing from the previous player carries over.
        activate();
        auth().loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"tetromino-42\",\"2\":\"fb-tetro-42\","
                + "\"6\":\"tetro@example.com\"}}", unity);
        assertEquals("{2=fb-tetro-42, 5=device-1, 6=tetro@example.com, 8=tetromino-42}", identities(unity.awaitCall(1)).toString());
        auth().logoutJSON(unity);
        unity.awaitCall(2);

        auth().loginJSONWithJWT(token("{\"playerId\":\"jwt-player-9\",\"googleId\":\"g-jwt-9\"}"), unity);
        assertEquals("{4=g-jwt-9, 5=device-1, 8=jwt-player-9}", identities(unity.awaitCall(3)).toString());
        auth().logoutJSON(unity);
        // awaitCall(5) rather than 4, because the JWT login's logout adds a second answer for the
        // server session.
        unity.awaitCall(5);

        auth().loginJSONWithJWT(token("{\"playerId\":\"jwt-player-10\",\"phoneNumber\":\"+15550110\"}"), unity);
        assertEquals("{5=device-1, 7=+15550110, 8=jwt-player-10}", identities(unity.awaitCall(6)).toString());
    }

    @Test
    public void loginsNeedAnActivatedSdkACreationDateAPlayerIdAndForSocialASocialId() throws Exception {
        // Called before activate, so it fails at once with 1001.
        auth().loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p\",\"4\":\"g\"}}", unity);
        activate();
        // A missing creationDate fails with 2002; the anonymous login without type 8 and the
        // social login whose only other identity is type 6 both fail with 2003.
        auth().loginJSONWithSocial("{\"identities\":{\"8\":\"p\",\"4\":\"g\"}}", unity);
        auth().loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"6\":\"p@example.com\"}}", unity);
        auth().loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p\",\"6\":\"p@example.com\"}}", unity);
        // The server refuses this JWT, and the answer nests the 401 under thirdParty; it is
        // awaited as the fifth answer because it comes back only after that request.
        auth().loginJSONWithJWT(token("{\"playerId\":\"p\",\"exp\":1000}"), unity);

        assertEquals("fail:{\"code\":1001,\"message\":\"The SDK was not activated, please activate the SDK and try again\"}", unity.calls.get(0));
        assertTrue(unity.calls.get(1).startsWith("fail:{\"code\":2002,\"message\":\"Unable to locate UserCreationDate"));
        assertTrue(unity.calls.get(2).startsWith("fail:{\"code\":2003,\"message\":\"Unable to locate required credentials combination. \\nPlayerID is mandatory. "));
        assertTrue(unity.calls.get(3).startsWith("fail:{\"code\":2003,\"message\":\"Unable to locate required credentials combination. \\nPlayerID is mandatory, additionally"));
        assertEquals("fail:{\"code\":2002,\"message\":\"Invalid JWT token\",\"thirdParty\":{\"info\":[{\"code\":\"401\",\"message\":\"Unauthorized\"}],\"code\":2002}}",
                unity.awaitCall(5));
        assertFalse(PlayLinkUnityProxy.customer().isLoggedIn());
    }

    @Test
    public void mergeNeedsALoggedInAnonymousUserAndExactlyOneSocialId() throws Exception {
        activate();
        // Before any login, merge fails with 1003; with two social types it fails with 2002; with
        // one it succeeds; after that the user is no longer anonymous, so the last merge fails
        // with 1004.
        auth().mergeJSON("{\"identities\":{\"2\":\"fb\"}}", unity);
        auth().loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p\"}}", unity);
        unity.awaitCall(2);
        auth().mergeJSON("{\"identities\":{\"2\":\"fb\",\"4\":\"g\"}}", unity);
        auth().mergeJSON("{\"identities\":{\"2\":\"fb\"}}", unity);
        unity.awaitCall(4);
        auth().mergeJSON("{\"identities\":{\"4\":\"g\"}}", unity);

        assertEquals("fail:{\"code\":1003,\"message\":\"No user is currently logged in, please login with a valid user before trying to access the modify functionality.\"}", unity.calls.get(0));
        assertTrue(unity.calls.get(2).startsWith("fail:{\"code\":2002,\"message\":\"Multiple social login identifiers detected"));
        assertEquals("{2=fb, 8=p}", identities(unity.calls.get(3)).toString());
        assertEquals("fail:{\"code\":1004,\"message\":\"The method is available only for anonymous users, provide a valid user and try again\"}", unity.calls.get(4));
    }

    @Test
    public void modifyNeverChangesAHardIdentityAlreadySet() throws Exception {
        activate();
        auth().loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p\",\"4\":\"g\"}}", unity);
        unity.awaitCall(1);

        // The first modify is refused with 1001 listing the types that cannot change; the second
        // is accepted and adds type 2, while 8 stays p rather than becoming other.
        auth().modifyJSON("{\"identities\":{\"8\":\"other\",\"6\":\"p@example.com\"}}", unity);
        auth().modifyJSON("{\"identities\":{\"8\":\"other\",\"2\":\"fb\"}}", unity);

        assertEquals("fail:{\"code\":1001,\"message\":\"No valid identities found. The following identities cannot be modified after they "
                + "were set: Apple, Facebook, Google, Guest ID, Player ID\"}", unity.calls.get(1));
        assertEquals("{2=fb, 4=g, 5=device-1, 8=p}", identities(unity.awaitCall(3)).toString());
    }
}
