package com.jalriria.playlinksdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contains the functionality to initialize the SDK from within Unity, and to receive & propagate the SDK's activation, installation, and attribution listener events.
 */
public class PlayLinkUnityProxyActivator {

    private static final String TAG = PlayLinkUnityProxyActivator.class.getSimpleName();

    /**
     * List of runnables waiting to be executed.
     */
    private final static List<Runnable> sRunnableBuffer = new ArrayList<>();

    /**
     * Indicates if the Unity binding has been initialized, which is determined by Unity calling the `triggerStoredActivationEvents` function.
     */
    private static boolean sUnityBindingInitialized = false;

    /** function called by PlayLink plugin when Unity binding is initialized. */
    public static void triggerStoredActivationEvents () {
        Log.v(TAG,String.format("%s::triggerStoredActivationEvents",TAG));
        // Set before draining so that a runnable which itself calls onRunnableReceived runs at
        // once instead of being appended to the list that is being iterated.
        sUnityBindingInitialized = true;
        // The buffer is drained in insertion order, so Unity gets buffered events in the order the
        // SDK raised them. Each entry is removed only after it ran, so a runnable that throws
        // stays in the buffer.
        Iterator<Runnable> iterator = sRunnableBuffer.iterator();
        while (iterator.hasNext()) {
            handleRunnable(iterator.next());
            iterator.remove();
        }
    }

    /**
     * Called by the PlayLink Unity Package to activate the SDK from the Native side.
     * This is an internal method and should never be called by external app/game developers!
     */
    public static void activateFromNative() {
        Activity activity = UnityPlayer.currentActivity;
        // With no current Unity activity, activation is skipped silently and no listener is ever
        // called.
        if (activity == null) { return; }
        // The application context is passed rather than the activity, as the overload's
        // documentation requires. The listeners below capture it and keep it for the SDK's
        // lifetime.
        activateFromNative(activity.getApplicationContext());
    }

    /**
     * Called by the PlayLink Unity Package to activate the SDK from the Native side.
     * @param context <strong>(see parameter details!)</strong> the Android Application Context parameter should be provided as an instance of the application context class,
     *                not as an Activity (or any class that extends it) instance.
     */
    public static void activateFromNative(Context context) {

        // Create a listener for activation result.
        PlayLinkSDK.ActivationStateListener activationStateListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG,String.format("%s::ActivationListener::onSuccess",TAG));
                // save playlink unity version
                String playlinkUnityPackageVersion = readString(context,getConstant(Constants.UnityPackageVersion.PLAYLINK_UNITY_PACKAGE_VERSION));
                PlayLinkSDK.game().setPlaylinkUnityVersion(playlinkUnityPackageVersion);
                Log.v(TAG,String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is: %s",TAG,playlinkUnityPackageVersion));
                // Send message to Unity
                PlayLinkUnityProxyActivator.MessagingUtilities.sendSDKActivationSuccessToUnity(
                        readString(context,getConstant(Constants.Activation.SUCCESS_GAME_OBJECT)),
                        readString(context,getConstant(Constants.Activation.SUCCESS_CALLBACK_METHOD))

                );
            }

            @Override
            public void onFailure(PSAuthenticationError authenticationError) {
                Log.v(TAG,String.format("%s::ActivationListener::onFailure",TAG));
                // Send message to Unity
                PlayLinkUnityProxyActivator.MessagingUtilities.sendSDKActivationFailureToUnity(
                        readString(context,getConstant(Constants.Activation.FAILURE_GAME_OBJECT)),
                        readString(context,getConstant(Constants.Activation.FAILURE_CALLBACK_METHOD)),
                        authenticationError
                );
            }
        };

        // Create a listener for attribution result.
        PlayLinkSDK.AttributionListener attributionListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onSuccess(PSAttributionResult attributionResult) {
                Log.v(TAG,String.format("%s::AttributionListener::onSuccess",TAG));
                // Send message to Unity
                PlayLinkUnityProxyActivator.MessagingUtilities.sendSDKAttributionSuccessToUnity(
                        readString(context,getConstant(Constants.Attribution.SUCCESS_GAME_OBJECT)),
                        readString(context,getConstant(Constants.Attribution.SUCCESS_CALLBACK_METHOD)),
                        attributionResult
                );
            }

            @Override
            public void onFailure(PSAttributionError attributionError) {
                Log.v(TAG,String.format("%s::AttributionListener::onFailure",TAG));
                // Send message to Unity
                PlayLinkUnityProxyActivator.MessagingUtilities.sendSDKAttributionFailureToUnity(
                        readString(context,getConstant(Constants.Attribution.FAILURE_GAME_OBJECT)),
                        readString(context,getConstant(Constants.Attribution.FAILURE_CALLBACK_METHOD)),
                        attributionError
                );
            }
        };

        // Handle received deep links.
        PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener = new PlayLinkSDK.DeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(HashMap<String, String> queryParams) {
                Log.v(TAG,String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink",TAG));;
                // Send message to Unity
                PlayLinkUnityProxyActivator.MessagingUtilities.sendSDKDeeplinkResponseToUnity(
                        readString(context,getConstant(Constants.DeepLink.GAME_OBJECT)),
                        readString(context,getConstant(Constants.DeepLink.CALLBACK_METHOD)),
                        queryParams
                );
                // Returning false after forwarding; the deep link is reported to Unity as a
                // message, and Unity's answer does not reach the SDK here.
                return false;
            }
        };

        PlayLinkSDK.DeviceAttributionInfoListener deviceAttributionInfoListener = new PlayLinkSDK.DeviceAttributionInfoListener() {
            @Override
            public boolean launchReceivedDeviceAttributionInfo(Map<String, Object> queryParams) {
                Log.v(TAG,String.format("%s::DeviceAttributionInfoListener::launchReceivedDeviceAttributionInfo",TAG));;
                // Send message to Unity
                PlayLinkUnityProxyActivator.MessagingUtilities.sendSDKDeviceAttributionInfoToUnity(
                        readString(context,getConstant(Constants.DeviceAttribution.GAME_OBJECT)),
                        readString(context,getConstant(Constants.DeviceAttribution.CALLBACK_METHOD)),
                        queryParams
                );
                return false;
            }
        };

        // Activate the SDK.
        PlayLinkSDK.activateWithOptionsAndStateListener(
                Converters.decodePSActivationOptions(readString(context,getConstant(Constants.Activation.OPTIONS))),
                activationStateListener,
                attributionListener,
                deeplinkResponseListener,
                deviceAttributionInfoListener
        );

    }


    /**
     * Called by the PlayLink Unity Package to activate the SDK from the Unity side.
     * This is an internal method and should never be called by external app/game developers!
     *
     * @param psActivationOptions JSON serialized PlayLink SDK activation options.
     * @param externalActivationStateListener Reference to an external activation result listener.
     * @param externalAttributionListener Reference to an external attribution result listener.
     */
    public static void activateFromUnity (
            String psActivationOptions,
            final PlayLinkUnityProxy.ActivationStateListener externalActivationStateListener,
            final PlayLinkUnityProxy.InstallationListener externalInstallationListener,
            final PlayLinkUnityProxy.AttributionListener externalAttributionListener,
            final PlayLinkUnityProxy.DeepLinkResponseListener externalDeepLinkResponseListener,
            final PlayLinkUnityProxy.DeviceAttributionInfoListener externalDeviceAttributionInfoListener
    )
    {

        // Create an internal listener for the SDK activation result.
        PlayLinkSDK.ActivationStateListener internalActivationStateListener = new PlayLinkSDK.ActivationStateListener() {

            @Override
            public void onSuccess() {
                Log.v(TAG,String.format("%s::ActivationListener::onSuccess",TAG));

                if (UnityPlayer.currentActivity != null)  {
                    // The Unity package version is recorded only when an activity exists.
                    // Otherwise the SDK is left without it, and the external listener is still
                    // told of success.
                    String playlinkUnityPackageVersion = readString(UnityPlayer.currentActivity.getApplicationContext(),getConstant(Constants.UnityPackageVersion.PLAYLINK_UNITY_PACKAGE_VERSION));
                    PlayLinkSDK.game().setPlaylinkUnityVersion(playlinkUnityPackageVersion);
                    Log.v(TAG,String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is : %s",TAG,playlinkUnityPackageVersion));
                }

                // Send the result to an external listener (if one was registered).
                if (externalActivationStateListener != null)  {
                    externalActivationStateListener.onSuccess();
                }
            }

            @Override
            public void onFailure(PSAuthenticationError authenticationError) {
                Log.v(TAG,String.format("%s::ActivationStateListener::onFailure",TAG));
                // Send the result to an external listener (if one was registered).
                if (externalActivationStateListener != null)  {
                    String encodedError = Converters.encodeAuthenticationError(authenticationError);
                    externalActivationStateListener.onFailure(encodedError);
                }
            }
        };

        // Create an internal listener for the attribution result.
        PlayLinkSDK.AttributionListener internalAttributionListener = new PlayLinkSDK.AttributionListener() {

            @Override
            public void onSuccess(PSAttributionResult attributionResult) {
                Log.v(TAG,String.format("%s::AttributionListener::onSuccess",TAG));
                // Send the result to an external listener (if one was registered).
                if (externalAttributionListener != null)  {
                    String encodedAttribution = Converters.encodeAttributionResult(attributionResult);
                    externalAttributionListener.onSuccess(encodedAttribution);
                }
            }

            @Override
            public void onFailure(PSAttributionError attributionError) {
                Log.v(TAG,String.format("%s::AttributionListener::onFailure",TAG));
                // Send the result to an external listener (if one was registered).
                if (externalAttributionListener != null)  {
                    String encodedAttributionError = Converters.encodeAttributionError(attributionError);
                    externalAttributionListener.onFailure(encodedAttributionError);
                }
            }
        };

        // Handle received deep links.
        PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener = new PlayLinkSDK.DeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(HashMap<String, String> queryParams) {
                Log.v(TAG,String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink",TAG));
                // Send the result to an external listener (if one was registered).
                if (externalDeepLinkResponseListener != null)  {
                    String encodedQueryParams = new JSONObject(queryParams).toString();
                    // Here, unlike the native path, the external listener's return value is passed
                    // back to the SDK as the deep link's handled flag.
                    return externalDeepLinkResponseListener.onDeepLink(encodedQueryParams);
                }
                return false;
            }
        };

        PlayLinkSDK.DeviceAttributionInfoListener deviceAttributionInfoListener = new PlayLinkSDK.DeviceAttributionInfoListener() {
            @Override
            public boolean launchReceivedDeviceAttributionInfo(Map<String, Object> queryParams) {
                Log.v(TAG,String.format("%s::DeeplinkResponseListener::launchReceivedDeviceAttributionInfo",TAG));
                if (externalDeviceAttributionInfoListener != null) {
                    String encodedQueryParams = new JSONObject(queryParams).toString();
                    // Same as the deep link path: the external listener's return value goes
                    // straight back to the SDK.
                    return externalDeviceAttributionInfoListener.onDeviceAttributionInfo(encodedQueryParams);
                }

                return false;
            }
        };

        PlayLinkSDK.InstallationListener installationListener = new PlayLinkSDK.InstallationListener() {

            @Override
            public boolean isNewInstall() {
                Log.v(TAG, String.format("%s::InstallationListener::isNewInstall", TAG));
                boolean result = false;
                if (externalInstallationListener != null) {
                    // The external listener reports a number, not a boolean; any nonzero value
                    // counts as a new install.
                    result = (externalInstallationListener.isNewInstall() != 0);
                    Log.v(TAG, String.format("%s::InstallationListener::isNewInstall result = " + result, TAG));
                }
                return result;
            }

            @Override
            public Date newInstallDate() {
                Log.v(TAG, String.format("%s::InstallationListener::newInstallDate", TAG));
                Date result = null;
                if (externalInstallationListener != null) {
                    long secsSinceEpoch = externalInstallationListener.newInstallDate();
                    // The external value is seconds since the epoch and Date expects milliseconds.
                    // For example, 1,700,000,000 seconds becomes 1,700,000,000,000 ms. A null
                    // external listener yields a null date.
                    result = new Date(secsSinceEpoch * 1000L);
                }
                return result;
            }
        };

        // Convert options to PSOptions and activate the SDK.
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(psActivationOptions), installationListener, internalActivationStateListener, internalAttributionListener, deeplinkResponseListener, deviceAttributionInfoListener);
    }

    /**
     * Runs the runnable right away if the Unity binding is initialized; otherwise buffers it
     * until `triggerStoredActivationEvents` is called.
     *
     * @param runnable The runnable to run.
     */
    public static void onRunnableReceived (Runnable runnable) {
        // The flag and buffer are plain statics with no locking, so buffering and draining both
        // assume calls arrive on the same thread.
        if (sUnityBindingInitialized) {
            handleRunnable(runnable);
        } else {
            Log.d(TAG,"Adding runnable to pending buffer since Unity binding is uninitialized.");
            // Nothing caps the buffer; events keep piling up until triggerStoredActivationEvents
            // is called, and nothing runs if it never is.
            sRunnableBuffer.add(runnable);
        }
    }

    /**
     * Runs the runnable on the calling thread.
     *
     * @param runnable the runnable that will be executed.
     */
    public static void handleRunnable(Runnable runnable) {
        Log.d(TAG,"Trying to run a runnable ");
        //No point doing anything if the runnable is null
        if (runnable == null) {
            return;
        }
        runnable.run();
    }


    /**
     * Builds the string resource name for a key.
     * <p>
     * The resource name is prefixed with the platform the app/game is running on
     * ("amazon" or "android").
     *
     * @param key Reference key string.
     */
    static String getConstant (String key) {

        String osPrefix = "android";
        // The prefix choice changes every resource lookup, so PlayLink.xml must define each key
        // under both the "android" and the "amazon" prefix for the platforms it targets.
        if (isRunningOnAmazonOS()) {
            osPrefix = "amazon";
        }

        // For example, the key "deeplink_game_object" on a non-Amazon device becomes
        // "com_playlink_android_deeplink_game_object".
        return String.format("com_playlink_%s_%s",osPrefix,key);
    }

    /**
     * Check if app/game is running on Amazon OS.
     */
    private static boolean isRunningOnAmazonOS() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String fireTablet = android.os.Build.MODEL;
        // A device counts as Amazon only when the manufacturer is exactly "Amazon" and the model
        // is "Kindle Fire" or starts with "KF". Other Amazon models get the android prefix.
        return (
                manufacturer.equals("Amazon") && (
                        fireTablet.equals("Kindle Fire") ||
                                fireTablet.startsWith("KF")
                )
        );
    }

    private static String readString (Context context, String constant){
        // getIdentifier returns 0 when no such string resource exists. getString(0) then throws
        // Resources.NotFoundException, so every key read here must be present in the resources.
        int resId = context.getResources().getIdentifier(constant, "string", context.getPackageName());
        return context.getResources().getString(resId);
    }

    /**
     * Keys used to reference the activation options provided by the PlayLink.xml file.
     */
    static class Constants {
        static class Activation {
            static final String OPTIONS = "activation_options";
            static final String SUCCESS_GAME_OBJECT = "activation_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "activation_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "activation_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "activation_failure_callback_method";
        }

        static class Attribution {
            static final String SUCCESS_GAME_OBJECT = "attribution_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "attribution_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "attribution_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "attribution_failure_callback_method";
        }

        static class DeepLink {
            static final String GAME_OBJECT = "deeplink_game_object";
            static final String CALLBACK_METHOD = "deeplink_callback_method";
        }

        static class DeviceAttribution {
            static final String GAME_OBJECT = "deviceattribution_game_object";
            static final String CALLBACK_METHOD = "deviceattribution_callback_method";
        }

        static class UnityPackageVersion {
            static final String PLAYLINK_UNITY_PACKAGE_VERSION = "playlink_unity_package_version";
        }
    }


    /**
     * Contains helper methods that send SDK event data back to Unity.
     */
    static class MessagingUtilities {

        private static final String TAG = MessagingUtilities.class.getSimpleName();

        /** Utility method that determines if a string is null or empty. */
        private static boolean isNullOrBlank (String string) {

            // Only null and the empty string count as missing. A string of spaces passes and is
            // sent to Unity as a name.
            if (string == null || string.isEmpty()) {
                return true;
            }

            return false;
        }

        /**
         * Sends SDK Activation success data to Unity.
         *
         * @param gameObject Name of Unity game object to receive SDK activation event data.
         * @param callbackMethod Name of callback method, on the Unity game object, to receive the SDK activation event data.
         */
        public static void sendSDKActivationSuccessToUnity (
                final String gameObject,
                final String callbackMethod
        ) {
            // Check if the Unity GameObject was registered.
            if (isNullOrBlank(gameObject)) {
                Log.d(TAG,"There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Check if the name of the Unity callback method was registered.
            if (isNullOrBlank(callbackMethod)) {
                Log.d(TAG,"There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Send success message to Unity player.
            sendToUnity(gameObject,callbackMethod,"");
        }

        /**
         * Sends SDK Activation failed to Unity.
         *
         * @param gameObject Name of Unity game object to receive SDK activation event data.
         * @param callbackMethod Name of callback method, on the Unity game object, to receive the SDK activation event data.
         */
        public static void sendSDKActivationFailureToUnity (
                final String gameObject,
                final String callbackMethod,
                final PSAuthenticationError authenticationError
                )
        {
            // Check if the Unity GameObject was registered.
            if (isNullOrBlank(gameObject)) {
                Log.d(TAG,"There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Check if the name of the Unity callback method was registered.
            if (isNullOrBlank(callbackMethod)) {
                Log.d(TAG,"There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Send failure message to Unity player.
            String json = Converters.encodeAuthenticationError(authenticationError);
            sendToUnity(gameObject,callbackMethod,json);
        }

        /**
         * Sends SDK Attribution success data to Unity.
         *
         * @param gameObject Name of Unity game object to receive SDK attribution event data.
         * @param callbackMethod Name of callback method, on the Unity game object, to receive the SDK attribution event data.
         * @param attributionResult SDK attribution data.
         */
        public static void sendSDKAttributionSuccessToUnity (
                final String gameObject,
                final String callbackMethod,
                final PSAttributionResult attributionResult
        )
        {
            // Check if the Unity GameObject was registered.
            if (isNullOrBlank(gameObject)) {
                Log.d(TAG,"There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Check if the name of the Unity callback method was registered.
            if (isNullOrBlank(callbackMethod)) {
                Log.d(TAG,"There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Send success message to Unity player.
            String json = Converters.encodeAttributionResult(attributionResult);
            sendToUnity(gameObject,callbackMethod,json);

        }

        /**
         * Sends SDK Attribution failure data to Unity.
         *
         * @param gameObject Name of Unity game object to receive SDK attribution event data.
         * @param callbackMethod Name of callback method, on the Unity game object, to receive the SDK attribution event data.
         */
        public static void sendSDKAttributionFailureToUnity (
                final String gameObject,
                final String callbackMethod,
                final PSAttributionError attributionError
        )
        {
            // Check if the Unity GameObject was registered.
            if (isNullOrBlank(gameObject)) {
                Log.d(TAG,"There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Check if the name of the Unity callback method was registered.
            if (isNullOrBlank(callbackMethod)) {
                Log.d(TAG,"There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Send failure message to Unity player.
            String json = Converters.encodeAttributionError(attributionError);
            sendToUnity(gameObject,callbackMethod,json);

        }

        private static void sendSDKDeeplinkResponseToUnity(
                final String gameObject,
                final String callbackMethod,
                final HashMap<String, String> params
        ) {
            // Check if the Unity GameObject was registered.
            if (isNullOrBlank(gameObject)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Check if the name of the Unity callback method was registered.
            if (isNullOrBlank(callbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Send response params to Unity player.
            String json = new JSONObject(params).toString();
            sendToUnity(gameObject, callbackMethod, json);
        }

        private static void sendSDKDeviceAttributionInfoToUnity(
                final String gameObject,
                final String callbackMethod,
                final Map<String, Object> params
        ) {
            // Check if the Unity GameObject was registered.
            if (isNullOrBlank(gameObject)) {
                // These log lines mention Deeplink, but they come from the device attribution
                // path.
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Check if the name of the Unity callback method was registered.
            if (isNullOrBlank(callbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Send response params to Unity player.
            String json = new JSONObject(params).toString();
            sendToUnity(gameObject, callbackMethod, json);
        }

        /**
         * Helper method that sends a message to Unity.
         */
        private static void sendToUnity (
                final String gameObject,
                final String callbackMethod,
                final String message
        )
        {
            Log.d(TAG,"Sending message to " + gameObject +":" + callbackMethod);

            // Runnable that posts the message to Unity on the UI thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Activity activity = UnityPlayer.currentActivity;
                    // The activity is read once and the null check guards the send. If no activity
                    // exists when the runnable runs, the message is dropped for good, not
                    // re-buffered.
                    if (UnityPlayer.currentActivity == null) { return; }
                    // UnitySendMessage is posted to the UI thread, so it runs after this runnable
                    // returns, not inline.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            UnityPlayer.UnitySendMessage(gameObject, callbackMethod, message);
                        }
                    });
                }
            };
            // Messages are not sent right away; they are buffered until Unity signals its binding
            // is ready via triggerStoredActivationEvents.
            onRunnableReceived(runnable);
        }
    }

}
