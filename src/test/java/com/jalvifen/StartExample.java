package com.jalvifen;

import android.content.Intent;
import android.net.Uri;

import com.jalriria.PSUnityApp;
import com.jalriria.playlinksdk.PSPlaylinkInitProvider;
import com.jalriria.playlinksdk.PlayLinkUnityProxy;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;

/**
 * The README's start command: Robolectric hosts the app as Android does, and this plays Unity's part.
 * Not a test; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The API server is up before anything that may call it starts.
        ApiServer.start();
        // Android creates the manifest's content providers as the app starts; Robolectric leaves that
        // to its caller. The PlayLink SDK's init provider builds the SDK.
        Robolectric.setupContentProvider(PSPlaylinkInitProvider.class);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("tetris://open/level?id=7"));
        // Launched with a deep link, so the printed log shows it delivered to Unity.
        NWUnityPlayerActivity activity = Robolectric.buildActivity(NWUnityPlayerActivity.class, launch).setup().get();
        PSUnityApp app = (PSUnityApp) RuntimeEnvironment.getApplication();
        System.out.println("top activity: " + app.get_topActivity());

        System.out.println("GetAdvertisingStatus: " + activity.GetAdvertisingStatus());
        System.out.println("IsAppInForeground: " + NWUnityPlayerActivity.IsAppInForeground());
        System.out.println("GetCacheDir: " + activity.GetCacheDir());
        activity.ShareWithText("Tetris", "Play with me", "Share", "https://tetris.jalvifen.com/invite");
        // ShareWithText answers Unity through the main looper; idling delivers that before the log
        // is printed.
        ShadowLooper.idleMainLooper();

        PlayLinkUnityProxy.activateWithStoredSettings();
        // Activation posts work to the main looper, which must run before the stored events are
        // pulled.
        ShadowLooper.idleMainLooper();
        PlayLinkUnityProxy.pullStoredActivationEvents();
        System.out.println("PlayLink " + PlayLinkUnityProxy.getVersion() + " initialized: " + PlayLinkUnityProxy.isInitialized());

        // Unity's side of every call is whatever the app wrote under UnityPlayer's tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("to Unity: " + item.msg);
        }
    }
}
