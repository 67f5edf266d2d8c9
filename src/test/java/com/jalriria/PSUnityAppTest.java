/*
 * Checks under Robolectric that setting up the Unity player activity makes it both the
 * application's top activity and UnityPlayer's current activity; the cast assumes Robolectric's
 * application is a PSUnityApp.
 */
package com.jalriria;

import static org.junit.Assert.assertSame;

import com.jalvifen.NWUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PSUnityAppTest {
    @Test
    public void startCreatesTheAppAndKeepsTheLauncherActivityOnTop() {
        PSUnityApp app = (PSUnityApp) RuntimeEnvironment.getApplication();
        NWUnityPlayerActivity activity = Robolectric.buildActivity(NWUnityPlayerActivity.class).setup().get();

        assertSame(activity, app.get_topActivity());
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
