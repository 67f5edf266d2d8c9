/*
 * Drives SDK activation through PlayLinkUnityProxy the way Unity does, then checks the getters
 * Unity reads afterwards. Each test begins from PlayLinkStart.freshStart, passes options JSON to
 * activateWithOptionsAndStateListener with one shared ActivationCalls recorder, and calls idle
 * before asserting on results that arrive later. The recorder keeps every success and failure in
 * arrival order, so the assertions compare its whole string form. BI traffic is read from
 * ApiServer's request log, sliced from a count taken before activating.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkStart.OPTIONS;
import static com.jalriria.playlinksdk.PlayLinkStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/** Activation through the Unity proxy, and the system getters Unity reads. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkActivationTest {
    /**
     * Shared by every activate call in a test; its calls list renders results in order as
     * "success" or "failure:" followed by the error JSON.
     */
    private final PlayLinkStart.ActivationCalls activation = new PlayLinkStart.ActivationCalls();

    @Before
    public void start() throws Exception {
        // Returns the SDK to a state where isInitialized is false, which the first test checks
        // before activating.
        PlayLinkStart.freshStart();
    }

    private void activate(String json) {
        // Only the options JSON and the recorder are passed; the null arguments leave the other
        // listeners unset.
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(json, null, activation, null, null, null);
    }

    @Test
    public void unityActivatesTheSdkAndReadsItsState() throws Exception {
        // Counting the log first lets activationBi ignore requests left by earlier tests.
        int requestsBefore = ApiServer.requests().size();
        assertFalse(PlayLinkUnityProxy.isInitialized());

        activate(OPTIONS);
        idle();

        assertEquals("[success]", activation.calls.toString());
        assertTrue(PlayLinkUnityProxy.isInitialized());
        // The values read back come from OPTIONS, which carries environment 2 and logLevel 3, as
        // the string replacements in the last test show; before any login the credentials hold an
        // empty identities object.
        assertEquals("1.4.0.2114", PlayLinkUnityProxy.getVersion());
        assertEquals(2, PlayLinkUnityProxy.getEnvironment());
        assertEquals(3, PlayLinkUnityProxy.getLogLevel());
        assertEquals("{\"identities\":{}}", PlayLinkUnityProxy.getCurrentUserCredentials());
        // The BI request goes out on OkHttp's thread, and late requests of earlier tests may come first.
        UnityAccountCalls.await(() -> activationBi(requestsBefore).size() > 0);
        List<ApiServer.Request> requests = activationBi(requestsBefore);
        // Only the first Activation request after the mark is checked, and its body must name the
        // s_activated action.
        assertTrue(requests.get(0).body.contains("\"action\":\"s_activated\""));
    }

    /**
     * Returns, in order, the requests logged after requestsBefore whose path is the BI Activation
     * endpoint; copying the subList into a new list means removeIf edits only that copy, not the
     * list ApiServer.requests returned.
     */
    private static List<ApiServer.Request> activationBi(int requestsBefore) {
        List<ApiServer.Request> requests = ApiServer.requests();
        requests = new ArrayList<>(requests.subList(requestsBefore, requests.size()));
        requests.removeIf(request -> !request.path.equals("/bi/api/PlaylinkClientBI/Activation"));
        return requests;
    }

    @Test
    public void aSecondActivationIsRefusedWhileRunningAndAfterSuccess() {
        // The second call comes before idle, so it is refused with 1001 "in progress" and recorded
        // ahead of the first call's success; the third, after idle, is refused with 1001 "already
        // activated".
        activate(OPTIONS);
        activate(OPTIONS);
        idle();
        activate(OPTIONS);

        assertEquals("[failure:{\"code\":1001,\"message\":\"Activation already in progress\"}, success, "
                + "failure:{\"code\":1001,\"message\":\"PlaylinkSDK already activated\"}]", activation.calls.toString());
    }

    @Test
    public void nullMalformedOrKeylessOptionsFailAndActivationCanBeRetried() {
        // Null and truncated JSON both fail with 1002; renaming the "key" field to an empty name
        // fails with 2001 about missing credentials.
        activate(null);
        activate("{\"environment\":2");
        activate(OPTIONS.replace("\"key\"", "\"\""));
        idle();
        assertFalse(PlayLinkUnityProxy.isInitialized());

        // A valid activation after the three failures still succeeds, so a failed attempt leaves
        // nothing that blocks a retry.
        activate(OPTIONS);
        idle();

        String optionsMissing = "failure:{\"code\":1002,\"message\":\"Activation options shouldn't be null\"}";
        assertEquals("[" + optionsMissing + ", " + optionsMissing + ", failure:{\"code\":2001,\"message\":"
                + "\"Unable to locate CDP credentials in the Options Object. Are you sure you have added the relevant "
                + "Service Credential information?\"}, success]", activation.calls.toString());
    }

    @Test
    public void storedSettingsActivateAndReachUnityOnceItPulls() {
        // Activation reads settings stored on the device rather than a JSON argument; Unity hears
        // of it only as a message once pullStoredActivationEvents runs, and the second idle lets
        // that message be delivered.
        PlayLinkUnityProxy.activateWithStoredSettings();
        idle();
        PlayLinkUnityProxy.pullStoredActivationEvents();
        idle();

        assertTrue(PlayLinkUnityProxy.isInitialized());
        assertTrue(PlayLinkStart.unityMessages().contains("PlayLinkManager.OnActivationSuccess()"));
    }

    @Test
    public void resetClearsADevelopmentActivationOnlyAndTheSdkActivatesAgain() throws Exception {
        activate(OPTIONS);
        idle();
        // After an environment 2 activation, reset leaves the environment at 2; after an
        // environment 1 activation it drops to 0 and isInitialized becomes false.
        PlayLinkUnityProxy.reset();
        assertEquals(2, PlayLinkUnityProxy.getEnvironment());

        // Since reset left the first activation's environment in place, freshStart clears it
        // before activating with environment 1.
        PlayLinkStart.freshStart();
        activate(OPTIONS.replace("\"environment\":2", "\"environment\":1"));
        idle();
        assertEquals(1, PlayLinkUnityProxy.getEnvironment());
        PlayLinkUnityProxy.reset();

        assertEquals(0, PlayLinkUnityProxy.getEnvironment());
        assertFalse(PlayLinkUnityProxy.isInitialized());

        // Clearing the recorder isolates the reactivation's result; logLevel 4 read back shows the
        // new options took effect, and the environment returns to 2 from OPTIONS.
        activation.calls.clear();
        activate(OPTIONS.replace("\"logLevel\":3", "\"logLevel\":4"));
        idle();
        assertEquals("[success]", activation.calls.toString());
        assertTrue(PlayLinkUnityProxy.isInitialized());
        assertEquals(2, PlayLinkUnityProxy.getEnvironment());
        assertEquals(4, PlayLinkUnityProxy.getLogLevel());
    }
}
