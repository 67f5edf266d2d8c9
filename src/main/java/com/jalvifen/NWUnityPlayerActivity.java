/*
 * Unity activity that bridges the game to Android services: the advertising id, Google Play
 * sign-in, sharing, URL checks, the clipboard, storage space and local notifications. Lifecycle
 * callbacks refresh the advertising id, create the notification channel, track foreground state
 * and forward deep links from the activity's intent to Unity. onNewIntent hands push intents to
 * Firebase's MessageForwardingService and stores the intent, so the link check in onStart reads
 * the newest data. Public methods return plain values directly. Results that arrive later go back
 * to Unity as messages posted to the main looper through NWUnityMessageDispatcher. Sign-in results
 * come back through onActivityResult to the GooglePlaySignIn helper created in onCreate.
 */
package com.jalvifen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.MessageForwardingService;
import com.jalvifen.nwunityactivity.R;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class NWUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Channel id shared by CreateNotificationsChannel and SendLocalNotification; on API 26 and
     * later, notifications only land in the created channel while both use this same id.
     */
    public static final String kAllNotificationsChannelId = "allnotifications";
    private GooglePlaySignIn googlePlaySignInUtil;
    private AdvertisingId advertisingId;
    /**
     * Static, so it can be read without an instance through IsAppInForeground; it is true only
     * between onResume and onPause.
     */
    private static boolean isAppInForeground;
    private final static String TAG = "PSUnityActivity";
    /**
     * Passed to the Play Services error dialog, whose result reaches onActivityResult like every
     * other request.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9005;
    /**
     * Fixed code, so every local notification shares one PendingIntent, which FLAG_UPDATE_CURRENT
     * updates in place.
     */
    private static final int LOCAL_NOTIFICATION_REQUEST_CODE = 9006;
    private boolean hasSetupAnalyticsThirdParties = false;

    public static boolean IsAppInForeground() {
        return isAppInForeground;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Quit any existing Unity player and make the code cache directory read-only before the activity is created
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.quit();
            this.mUnityPlayer = null;
        }
        this.getCodeCacheDir().setReadOnly();

        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // Create Advertising Id
        this.advertisingId = new AdvertisingId();
        // Refreshed here and again in every onStart, so the id state is looked at again each time
        // the activity becomes visible.
        this.advertisingId.Refresh(this.getApplicationContext());
        // Every sign-in method and onActivityResult use this helper, so none of them may run
        // before onCreate has set it.
        googlePlaySignInUtil = new GooglePlaySignIn(this);

        // Initialize the third-party SDKs
        Initializer.Init(this);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        // Check if the advertising Id has changed
        this.advertisingId.Refresh(this.getApplicationContext());

        // Runs on every onStart; creating a channel whose id already exists does not add a second
        // channel.
        CreateNotificationsChannel();

        // This code is here to support in app and universal link when already installed, not opening the app, just resuming
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String dataString = data.toString();

                Log.d(TAG,  String.format("onStart intent %s from deep or app link.", dataString));
                UnityPlayer.UnitySendMessage("DeepLinkManager", dataString.startsWith("http")? "DidOpenFromUniversalLink" : "DidOpenFromDeepLink", dataString);
            }
            // Clearing the data stops a later onStart, for example after onStop and onRestart,
            // from sending the same link to Unity again.
            intent.setData(null);
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Set after super.onResume and cleared before super.onPause, so the flag is true only
        // while the activity is fully resumed.
        NWUnityPlayerActivity.isAppInForeground = true;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        NWUnityPlayerActivity.isAppInForeground = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called; every request code is passed on to the sign-in
        // helper, including 0 from the settings methods and the Play Services dialog code.
        googlePlaySignInUtil.HandleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "On new intent called!" + intent.getAction());
        Log.d(TAG, "Flags: "+intent.getFlags());
        /* Push for FCM on Android will open the app with the onNewIntent instead of onCreate (or onStart).
         * We need to pass the intent to FCM service manually.
         */
        try {
            // Builds a copy with the RECEIVE action, the original extras and the original data, so
            // the forwarding service handles it as an incoming message.
            Intent notificationIntent = new Intent(this, MessageForwardingService.class);
            notificationIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            notificationIntent.putExtras(intent);
            notificationIntent.setData(intent.getData());
            this.startService(notificationIntent);
            // Replaces what getIntent returns, so the deep-link check in onStart reads this
            // intent's data the next time it runs.
            this.setIntent(intent);
        } catch (Exception e) {
            Log.e("onNewIntent", "onNewIntent Exception: " + e.toString());
        }
    }

    public static void GoogleAuthCompletedWithAccessToken(String token) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Static and posted to the main looper, so it can be called from any thread. A null token
        // is sent to Unity as an empty string.
        mainHandler.post(new NWUnityMessageDispatcher("NWGooglePlay", "GooglePlayAuthCompleted", token == null ? "" : token));
    }

    public boolean IsAdvertisingIdInitialized() {
        // Also false before onCreate has created advertisingId.
        return (this.advertisingId != null) && (this.advertisingId.getIdfaState() != AdvertisingId.State.NotInitialized);
    }

    public String GetAdvertisingStatus() {
        if ( this.advertisingId == null) {
            return "Unknown";
        }

        // Maps each id state to a status string; for example OptOut gives "Denied", and
        // NotInitialized or any unknown state gives "Unknown".
        switch (this.advertisingId.getIdfaState()) {
            case Available:
                return "Authorized";
            case OptOut:
                return "Denied";
            case NotAvailable:
                return "Restricted";
            case NotInitialized:
            default:
                return "Unknown";
        }
    }

    /**
     * The caller supplies the placeholder returned for each state; only Available returns the real
     * id.
     */
    public String GetAdvertisingId(String optedOutValue, String unavailableValue, String notInitializedValue) {
        switch(this.advertisingId.getIdfaState()) {

            case OptOut:
                return optedOutValue;
            case Available:
                return this.advertisingId.getIdfa();
            case NotAvailable:
                return unavailableValue;
            case NotInitialized:
            default:
                return notInitializedValue;
        }
    }

    public void OpenSystemSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
        // Request code 0, so any result is routed to the sign-in helper by onActivityResult.
        safedk_NWUnityPlayerActivity_startActivityForResult_c648026e6d6200befb9ff030405d74d6(this, settingsIntent, 0);
    }

    public void OpenPrivacySettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
        safedk_NWUnityPlayerActivity_startActivityForResult_c648026e6d6200befb9ff030405d74d6(this, settingsIntent, 0);
    }

    public void ShareWithText(String shareSubject, String shareWithTextMessage, String shareDialogTitle, String shareInviteUrl) {
        // Text and URL are joined with one space; for example "Join me" and "X" give "Join me X",
        // and a null argument is formatted as "null".
        String shareMessage = String.format("%s %s", shareWithTextMessage, shareInviteUrl);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.setType("text/plain");
        safedk_NWUnityPlayerActivity_startActivity_ec1f461f3153227d57cb4827249ece67(this, Intent.createChooser(shareIntent, shareDialogTitle));

        // Posted right after the chooser starts, so Unity is told the share completed without
        // waiting for the user's choice.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new NWUnityMessageDispatcher("ShareExternalManager", "ShareDidComplete", ""));
    }

    public void ShareWithFile(String shareSubject, String shareBody, String shareDialogTitle, String filePath) {
        try {
            Intent fileShareIntent = new Intent();
            fileShareIntent.setAction(Intent.ACTION_SEND);
            fileShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            fileShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Lets the receiving app read the content URI without having its own permission for
            // the file.
            fileShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            File imageFile = new File(filePath);
            // The authority is the package name plus ".fileprovider" and must match the provider
            // in the manifest. A file outside the provider's configured paths makes getUriForFile
            // throw IllegalArgumentException, which is caught below.
            Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext().getPackageName() + ".fileprovider", imageFile);
            Log.d("FileSelector", String.format("SHARE uri %s", uri));
            fileShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            fileShareIntent.setType("*/*");
            safedk_NWUnityPlayerActivity_startActivity_ec1f461f3153227d57cb4827249ece67(this, Intent.createChooser(fileShareIntent, shareDialogTitle));
        } catch (IllegalArgumentException e) {
            // No chooser is shown in this case, but ShareDidComplete is still posted below, so
            // Unity gets the same message on success and on failure.
            Log.e("FileSelector", "The selected file can't be shared: " + filePath + ". Exception: " + e.toString());
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // TODO: support share dialog completion status
        mainHandler.post(new NWUnityMessageDispatcher("ShareExternalManager", "ShareDidComplete", ""));
    }

    public boolean CanOpenUrl(String urlString) {
        Log.d(TAG, String.format("CanOpenUrl %s", urlString));
        Intent openURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        openURLIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // True when at least one installed activity matches the VIEW intent as a default handler;
        // the URL is only checked, never opened.
        return getPackageManager().queryIntentActivities(openURLIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public String GetCacheDir() {
        return this.getApplicationContext().getCacheDir().getAbsolutePath();
    }

    public boolean IsGoogleGamesSignedIn() {
        // Both conditions are needed; a signed-in state without an id token counts as not signed
        // in.
        return googlePlaySignInUtil.IsSignedIn() && googlePlaySignInUtil.HasIdToken();
    }

    /**
     * 取得 Google 介面 Auth.GOOGLE_SIGN_IN_API 登入後取得的 IdToken
     *
     * @return id token string
     */
    public String GetGoogleSignInIdToken() {
        // Returns null rather than a stale token whenever IsGoogleGamesSignedIn is false.
        if (IsGoogleGamesSignedIn()) {
            return googlePlaySignInUtil.GetIdToken();
        } else {
            return null;
        }
    }

    /**
     * 執行 Google 介面 Auth.GOOGLE_SIGN_IN_API 登入
     */
    public void SignInGoogleGames() {
        // Check if Google Play Services is usable on this device
        if( CheckPlayServices("NWGooglePlay", "GooglePlayAuthCompleted") )
        {
            // Runs only when Play Services reports SUCCESS. Otherwise CheckPlayServices has
            // already arranged for GooglePlayAuthCompleted to be sent with an empty message,
            // either right away or when the error dialog closes.
            this.googlePlaySignInUtil.SignIn(this);
        }
    }

    /**
     * 取得 Google 介面 Auth.GOOGLE_SIGN_IN_API 登入最後出現的失敗 errorCode
     * @return error code
     */
    public int GetLastSignInErrorCode(){
        return this.googlePlaySignInUtil.getLastSignInErrorCode();
    }

    /**
     * 執行 Google 介面 Auth.GOOGLE_SIGN_IN_API 進行重新 signIn 來取得最新的 IdToken
     */
    public void SignInForToken() {
        this.googlePlaySignInUtil.SignInForToken(this);
    }

    /**
     * sign out (Auth.GOOGLE_SIGN_IN_API only)
     */
    public void SignOutGoogleGames() {
        this.googlePlaySignInUtil.SignOut(this);
    }

    /**
     * Google 介面是否支援自動登入
     * @return true if auto login is supported
     */
    public boolean ShouldAutoSignInGoogleGames() {
        return this.googlePlaySignInUtil.ShouldAutoSignIn();
    }

    /**
     * 當前是否支援 Google Play
     * @return true if Google Play Services is available or the error is user resolvable
     */
    public boolean IsGooglePlayAvailable(){

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // A user-resolvable error also counts as available, because the user can fix it through
        // the Play Services dialog.
        if (result == ConnectionResult.SUCCESS || googleApiAvailability.isUserResolvableError(result))
            return true;
        return false;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    public boolean CheckPlayServices(final String unityObject, final String unityMethod) {
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(this);
        // Returns true only on SUCCESS; any other code returns false at once, and the Unity
        // callback is sent later.
        if (resultCode != ConnectionResult.SUCCESS) {
            final int ResultCodeFinal = resultCode;
            final NWUnityPlayerActivity psActivity = this;

            if (availability.isUserResolvableError(resultCode)) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // Built inside a runnable posted to the main looper, because the dialog
                        // has to be created and shown on the UI thread.
                        final Dialog dialog = availability.getErrorDialog(psActivity, ResultCodeFinal,
                                PLAY_SERVICES_RESOLUTION_REQUEST);

                        // With a null object or method name the dialog is shown without a
                        // listener, and Unity gets no message.
                        if( unityObject != null && unityMethod != null ) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public void onDismiss(DialogInterface arg0) {
                                    // Unity Send message
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    // The message is empty whether or not the user resolved the
                                    // problem; Unity only learns that the dialog closed.
                                    mainHandler.post(new NWUnityMessageDispatcher(unityObject, unityMethod, ""));
                                }
                            });
                        }

                        dialog.show();
                    }};
                mainHandler.post(myRunnable);
            } else {
                Log.i(TAG, "This device is not supported.");
                // Unity Send message
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Non-resolvable errors skip the dialog and notify Unity immediately with an empty
                // message.
                mainHandler.post(new NWUnityMessageDispatcher(unityObject, unityMethod, ""));
            }
            return false;
        }
        return true;
    }

    // Returns the smaller usable space of the cache and files directories, in MB.
    public int GetCacheDirAvailableMBytes() {
        // Starting at Integer.MAX_VALUE keeps a null directory from lowering the minimum; if both
        // directories are null the result is Integer.MAX_VALUE.
        int cacheMB = Integer.MAX_VALUE;
        File cacheDir = this.getApplicationContext().getCacheDir();
        if (cacheDir != null)
        {
            // 1048576 is the number of bytes in one MB, so 3,221,225,472 usable bytes become 3072.
            cacheMB = Math.min(Integer.MAX_VALUE, (int)(cacheDir.getUsableSpace() / 1048576));
        }
        File filesDir = this.getApplicationContext().getFilesDir();
        if (filesDir != null)
        {
            // The smaller of the two directories wins; for example 3072 MB of cache space and 2048
            // MB of files space return 2048.
            cacheMB = Math.min(cacheMB, (int)(filesDir.getUsableSpace() / 1048576));
        }
        return cacheMB;
    }

    public void SetupAnalyticsThirdParties() {
        if (!hasSetupAnalyticsThirdParties) {
            hasSetupAnalyticsThirdParties = true;
        }
    }

    public void SendLocalNotification(String message) {
        Intent notificationIntent = new Intent(this, NWUnityPlayerActivity.class);
        // Tapping the notification brings the existing activity to the top and clears any
        // activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id comes from the text, so a second notification with the same message replaces the
        // first instead of adding a new one.
        int notificationId = message.hashCode();

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(this, LOCAL_NOTIFICATION_REQUEST_CODE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);;

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Icons are looked up by resource name; a name that is not found yields id 0.
        int smallIconId = getResources().getIdentifier("@drawable/notification_small_icon", null, getPackageName());
        int largeIconId = getResources().getIdentifier("@drawable/app_icon", null, getPackageName());;
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(this.getResources(), largeIconId);

        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setContentTitle("Tetris")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(sound)
                .setSmallIcon(smallIconId)
                .setLargeIcon(largeIconBitmap)
                .setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the notification goes to the channel created in onStart, so it
            // only appears after onStart has created that channel.
            notificationBuilder.setChannelId(kAllNotificationsChannelId);
        }

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notificationBuilder.build());
        Log.d(TAG, String.format("LocalNotification with id %d notified", notificationId));
    }

    private void CreateNotificationsChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(kAllNotificationsChannelId, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void SetClipboardText(String message) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // "legBattleBoard" is the clip's label; only the message is the copied content.
        ClipData clip = ClipData.newPlainText("legBattleBoard", message);
        clipboard.setPrimaryClip(clip);
    }

    public String GetClipboardText() {
        String clipboardData = "";
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only plain-text or HTML clips are read, and only their first item. Any other clip, or an
        // item with no text, leaves the result as an empty string.
        if (clipboard.hasPrimaryClip() && (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) ) {
            CharSequence data = clipboard.getPrimaryClip().getItemAt(0).getText();
            if( data != null ) {
                clipboardData = data.toString();
            }
        }

        Log.d(TAG, String.format("Getting Data from clipboard:\n%s", clipboardData));
        return clipboardData;
    }

    /**
     * Logs the call, returns without doing anything for a null intent, and otherwise starts the
     * activity for a result with the given request code.
     */
    public static void safedk_NWUnityPlayerActivity_startActivityForResult_c648026e6d6200befb9ff030405d74d6(NWUnityPlayerActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvifen/NWUnityPlayerActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same pattern as the wrapper above, but it uses startActivity, so no result comes back to
     * onActivityResult.
     */
    public static void safedk_NWUnityPlayerActivity_startActivity_ec1f461f3153227d57cb4827249ece67(NWUnityPlayerActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvifen/NWUnityPlayerActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
