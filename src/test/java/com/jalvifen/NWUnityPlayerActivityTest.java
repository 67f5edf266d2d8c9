/*
 * Exercises the Unity-facing activity from launch as Android would run it. The test calls the
 * activity's public methods the way Unity does and reads Unity's side from the UnityPlayer log
 * tag. unity() runs the main looper before reading, so answers posted there are counted, but it
 * neither filters nor clears the log, so each list holds everything sent so far in that test.
 * Sign-in, Play services availability and advertising-id lookups go through static Google classes
 * whose state the tests set. resetStandIns puts that state back after every test so one test's
 * settings cannot leak into the next.
 */
package com.jalvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Unity-facing activity's jobs, from the app's start, with Unity played by the test. */
@RunWith(RobolectricTestRunner.class)
public class NWUnityPlayerActivityTest {

    /**
     * Static settings outlive a test, so this clears the account offered to the next sign-in and
     * signs out any current one. It also restores Play services availability and makes the
     * advertising id available again.
     */
    @After
    public void resetStandIns() {
        GoogleSignIn.setAccountForSignIn(null);
        GoogleSignIn.getClient(null, null).signOut();
        GoogleApiAvailability.getInstance().setAvailability(ConnectionResult.SUCCESS);
        AdvertisingIdClient.setAvailable(true);
    }

    /**
     * Launches with the given intent, or with none when null, through create, start and resume.
     */
    private static NWUnityPlayerActivity start(Intent launch) {
        return Robolectric.buildActivity(NWUnityPlayerActivity.class, launch).setup().get();
    }

    /** What reached Unity so far, after the main looper ran what was posted to it. */
    private static List<String> unity() {
        ShadowLooper.idleMainLooper();
        // The log is not cleared here, so a later call repeats earlier messages. The availability
        // test relies on this when it reads index 1.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Refresh looks the id up on its own threads, which post the answer to the main looper. */
    private static void awaitAdvertisingId(NWUnityPlayerActivity activity) throws InterruptedException {
        // Polls up to 1000 times, 5 ms apart (about five seconds), idling the main looper each
        // round so the posted answer is delivered. On timeout it returns without failing and
        // leaves the caller's assertions to catch it.
        for (int i = 0; i < 1000 && !activity.IsAdvertisingIdInitialized(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void linksFromTheLaunchAndANewIntentReachUnityOnceEach() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tetris.jalvifen.com/invite?c=1"));
        ActivityController<NWUnityPlayerActivity> controller = Robolectric.buildActivity(NWUnityPlayerActivity.class, launch).setup();
        // The activity is paused and stopped before newIntent, as it would be in the background
        // when a second link arrives.
        controller.pause().stop();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tetris://open/level?id=7")));
        // More resume cycles follow, so a link handled again on each resume would show up as a
        // duplicate. The expected list has exactly one message per link.
        controller.restart().start().resume().pause().stop().restart().start().resume();

        // The https launch link is reported as a universal link, and the custom-scheme link as a
        // deep link.
        assertEquals(Arrays.asList("DeepLinkManager.DidOpenFromUniversalLink(https://tetris.jalvifen.com/invite?c=1)",
                "DeepLinkManager.DidOpenFromDeepLink(tetris://open/level?id=7)"), unity());
        // The new intent is also passed on as a started service with the RECEIVE action and the
        // same data string.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("tetris://open/level?id=7", forwarded.getDataString());
    }

    @Test
    public void signInWithAnAccountGivesItsTokenToUnityAndSignOutClearsIt() {
        NWUnityPlayerActivity activity = start(null);
        GoogleSignIn.setAccountForSignIn(new GoogleSignInAccount("player-1", "id-token-1"));

        activity.SignInGoogleGames();
        // Sign-in starts an activity for result with SIGNIN_REQUEST, and delivering RESULT_OK for
        // that request is what completes it.
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GooglePlaySignIn.SIGNIN_REQUEST, flow.requestCode);
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.IsGoogleGamesSignedIn());
        assertEquals("id-token-1", activity.GetGoogleSignInIdToken());
        assertTrue(activity.ShouldAutoSignInGoogleGames());

        activity.SignInGoogleGames(); // already signed in: the cached token, no new flow
        activity.SignInForToken();    // signed in: a fresh flow
        flow = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, new Intent());
        // Signing out clears the token and the auto sign-in flag and sends an empty auth message.
        activity.SignOutGoogleGames();

        assertFalse(activity.IsGoogleGamesSignedIn());
        assertNull(activity.GetGoogleSignInIdToken());
        assertFalse(activity.ShouldAutoSignInGoogleGames());
        // No flow is left pending: the second SignInGoogleGames started none, and the flow from
        // SignInForToken was already taken above.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Three completions carry the token (first sign-in, cached answer, token flow); the
        // fourth, which is empty, comes from sign-out.
        assertEquals(Arrays.asList("NWGooglePlay.GooglePlayAuthCompleted(id-token-1)", "NWGooglePlay.GooglePlayAuthCompleted(id-token-1)",
                "NWGooglePlay.GooglePlayAuthCompleted(id-token-1)", "NWGooglePlay.GooglePlayAuthCompleted()"), unity());
    }

    @Test
    public void signedOutSignInFailsWithItsCodeAndTokenCallsAnswerEmpty() {
        NWUnityPlayerActivity activity = start(null);
        // -1 means no sign-in has failed yet.
        assertEquals(-1, activity.GetLastSignInErrorCode());

        activity.SignInGoogleGames();
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result records SIGN_IN_REQUIRED as the last error and leaves the player
        // signed out with a null token.
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(GoogleSignIn.SIGN_IN_REQUIRED, activity.GetLastSignInErrorCode());
        assertFalse(activity.IsGoogleGamesSignedIn());
        assertNull(activity.GetGoogleSignInIdToken());

        // While signed out, neither call starts a flow. Each still sends an empty auth message,
        // which with the failed sign-in makes three.
        activity.SignInForToken();
        activity.SignOutGoogleGames();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("NWGooglePlay.GooglePlayAuthCompleted()", "NWGooglePlay.GooglePlayAuthCompleted()",
                "NWGooglePlay.GooglePlayAuthCompleted()"), unity());
    }

    @Test
    public void playServicesAvailabilityDecidesSignInAndTellsUnity() {
        NWUnityPlayerActivity activity = start(null);
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        assertTrue(activity.IsGooglePlayAvailable());
        // With services available, CheckPlayServices returns true and sends nothing. Its two
        // strings name the Unity object and method it answers through otherwise.
        assertTrue(activity.CheckPlayServices("Obj", "Done"));

        // the user can fix it: a dialog, and Unity hears when it closes
        availability.setAvailability(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
        // A resolvable error still counts as available, but sign-in shows the error dialog instead
        // of starting a flow. Unity hears nothing until the dialog is dismissed.
        assertTrue(activity.IsGooglePlayAvailable());
        activity.SignInGoogleGames();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(unity().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertEquals(Arrays.asList("NWGooglePlay.GooglePlayAuthCompleted()"), unity());

        // not supported: Unity hears at once
        availability.setAvailability(16);
        // With this code, both checks answer false and Obj.Done is called at once. It is the
        // second message because unity() also returns the earlier auth message.
        assertFalse(activity.IsGooglePlayAvailable());
        assertFalse(activity.CheckPlayServices("Obj", "Done"));
        assertEquals("Obj.Done()", unity().get(1));
    }

    @Test
    public void advertisingIdAnswersForEachState() throws Exception {
        // before the lookup has answered (the controller has not run the main looper yet)
        NWUnityPlayerActivity activity = Robolectric.buildActivity(NWUnityPlayerActivity.class).create().start().resume().get();
        // Until the lookup answers, the status is Unknown and GetAdvertisingId returns its third
        // argument.
        assertFalse(activity.IsAdvertisingIdInitialized());
        assertEquals("Unknown", activity.GetAdvertisingStatus());
        assertEquals("init", activity.GetAdvertisingId("out", "none", "init"));

        // Once answered with an id available, the status is Authorized and the id itself is
        // returned. 36 characters is the length of a UUID in hyphenated text form.
        awaitAdvertisingId(activity);
        assertEquals("Authorized", activity.GetAdvertisingStatus());
        String id = activity.GetAdvertisingId("out", "none", "init");
        assertEquals(36, id.length());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), id);

        // With the id unavailable, the lookup still completes, the status is Restricted and
        // GetAdvertisingId returns its second argument.
        AdvertisingIdClient.setAvailable(false);
        activity = start(null);
        awaitAdvertisingId(activity);
        assertTrue(activity.IsAdvertisingIdInitialized());
        assertEquals("Restricted", activity.GetAdvertisingStatus());
        assertEquals("none", activity.GetAdvertisingId("out", "none", "init"));
    }

    @Test
    public void shareWithTextOpensTheChooserAndCompletes() {
        NWUnityPlayerActivity activity = start(null);
        // The shared text is the message and the link joined by one space, and the title becomes
        // the subject. ShareDidComplete is already sent once the chooser has been started.
        activity.ShareWithText("Tetris", "Play with me", "Share via", "https://tetris.jalvifen.com/invite");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me https://tetris.jalvifen.com/invite", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tetris", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Arrays.asList("ShareExternalManager.ShareDidComplete()"), unity());
    }

    @Test
    public void shareWithFileSharesACacheFileAndRefusesOneOutsideTheSharedRoots() throws Exception {
        NWUnityPlayerActivity activity = start(null);
        // GetCacheDir gives the activity's cache path, so the file falls under the provider's
        // cache root and maps to a content URI under /cache/.
        File shot = new File(activity.GetCacheDir(), "shot.png");
        assertTrue(shot.createNewFile());

        activity.ShareWithFile("Tetris", "My score", "Share via", shot.getPath());
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.jalvifen.tetris.fileprovider/cache/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_TEXT));

        // A temporary file in the JVM's temp directory lies outside the shared roots, so no
        // activity starts. ShareDidComplete is still sent, which makes two messages in all.
        File outside = File.createTempFile("outside", ".png", new File(System.getProperty("java.io.tmpdir")));
        outside.deleteOnExit();
        activity.ShareWithFile("Tetris", "My score", "Share via", outside.getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("ShareExternalManager.ShareDidComplete()", "ShareExternalManager.ShareDidComplete()"), unity());
    }

    @Test
    public void deviceUtilitiesAnswerUnity() {
        ActivityController<NWUnityPlayerActivity> controller = Robolectric.buildActivity(NWUnityPlayerActivity.class).setup();
        NWUnityPlayerActivity activity = controller.get();

        // CanOpenUrl is true for the app's own scheme and false for a scheme that nothing handles.
        assertTrue(activity.CanOpenUrl("tetris://open/level?id=7"));
        assertFalse(activity.CanOpenUrl("nosuchscheme://x"));
        assertEquals(activity.getCacheDir().getAbsolutePath(), activity.GetCacheDir());
        // Free space in MB must be positive and no larger than the files directory's volume size
        // in MB (1048576 bytes each). This assumes the cache and files directories share a volume.
        int mb = activity.GetCacheDirAvailableMBytes();
        assertTrue(mb > 0 && mb <= activity.getFilesDir().getTotalSpace() / 1048576);

        // IsAppInForeground is static and follows pause and resume.
        assertTrue(NWUnityPlayerActivity.IsAppInForeground());
        controller.pause();
        assertFalse(NWUnityPlayerActivity.IsAppInForeground());
        controller.resume();
        assertTrue(NWUnityPlayerActivity.IsAppInForeground());

        // Both settings screens are started for result, the system one with request code 0. A
        // result for it sends nothing to Unity, unlike a sign-in result.
        activity.OpenPrivacySettings();
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        activity.OpenSystemSettings();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(0, settings.requestCode);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null); // not a sign-in result
        assertTrue(unity().isEmpty());
    }

    @Test
    public void clipboardKeepsPlainTextAndAnswersEmptyOtherwise() {
        NWUnityPlayerActivity activity = start(null);
        // An empty clipboard gives an empty string, not null.
        assertEquals("", activity.GetClipboardText());

        activity.SetClipboardText("TETRIS-CODE-42");
        assertEquals("TETRIS-CODE-42", activity.GetClipboardText());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip that holds a URI rather than text also gives an empty string.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/y")));
        assertEquals("", activity.GetClipboardText());
    }

    @Test
    public void localNotificationIsPostedOnTheAllNotificationsChannel() {
        NWUnityPlayerActivity activity = start(null);
        // Posting creates the allnotifications channel named All notifications and uses the text's
        // hashCode as the notification id, so posting the same text twice would reuse one id.
        activity.SendLocalNotification("Your lives are full");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("All notifications", manager.getNotificationChannel("allnotifications").getName().toString());
        Notification notification = shadowOf(manager).getNotification("Your lives are full".hashCode());
        assertEquals("allnotifications", notification.getChannelId());
        assertEquals("Your lives are full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens NWUnityPlayerActivity through an immutable PendingIntent.
        assertEquals(NWUnityPlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(notification.contentIntent.isImmutable());
    }
}
