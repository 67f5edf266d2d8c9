package com.jalriria.playlinksdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvifen.NWUnityPlayerActivity;
import com.mparticle.MParticle;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/**
 * Starts the app for a PlayLink test as a new process would: the stand-in server is up, the init
 * provider builds a new SDK (the JVM keeps the last test's singleton otherwise) and the launcher
 * activity runs. Then it plays Unity's part.
 */
public final class PlayLinkStart {
    /**
     * featureFlags is itself JSON inside a string value, hence the escaped quotes.
     */
    public static final String OPTIONS = "{\"environment\":2,\"loginType\":0,\"logLevel\":3,"
            + "\"CDP\":{\"PS_PlayLink_MParticleKey\":\"key\",\"PS_PlayLink_MParticleSecret\":\"secret\"},"
            + "\"featureFlags\":\"{\\\"Events\\\":true}\"}";

    private PlayLinkStart() {}

    public static NWUnityPlayerActivity freshStart() throws IOException {
        // The server goes up before the provider builds the SDK.
        ApiServer.start();
        MParticle.reset(RuntimeEnvironment.getApplication());
        // Cleared so getInstance, reached through the provider, builds a new manager instead of
        // returning the last test's.
        PSPlaylinkManager.sInstance = null;
        // Android creates the manifest's providers as the app starts, attached to the Application;
        // Robolectric leaves it to the test, which runs it from its manifest entry.
        new PSPlaylinkInitProvider().attachInfo(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("com.jalvifen.tetris.playlinkinitprovider", 0));
        // PlayLinkSDK keeps its own reference, which would otherwise still point at the previous
        // manager.
        PlayLinkSDK.sManager = PSPlaylinkManager.getInstance();
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(NWUnityPlayerActivity.class).setup().get();
    }

    /** Lets the main thread run what was posted to it, as Android's looper would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached Unity through UnitySendMessage, oldest first. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The text of the last message sent to Unity's target ("GameObject.Method"), or null. */
    public static String unityMessageTo(String target) {
        String text = null;
        for (String message : unityMessages()) {
            if (message.startsWith(target + "(")) {
                // Strips "Target(" and the closing ")", e.g. "Obj.Method(hi)" gives "hi"; a later
                // match replaces an earlier one.
                text = message.substring(target.length() + 1, message.length() - 1);
            }
        }
        return text;
    }

    /** Unity's activation listener: each call as "success" or "failure:" and its JSON. */
    public static class ActivationCalls implements PlayLinkUnityProxy.ActivationStateListener {
        /**
         * In call order; a new list for each listener.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onFailure(String json) {
            calls.add("failure:" + json);
        }
    }
}
