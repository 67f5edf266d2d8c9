package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.stubs.StubCrossPromo;
import com.jalriria.playlinksdk.stubs.StubCustomerSupport;
import com.jalriria.playlinksdk.stubs.StubMaxMediation;
import com.jalriria.playlinksdk.stubs.StubPayments;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

/**
 * Unity Proxy for PlayLinkSDK facilitating Unity communication.
 * Provides methods for configuration and domain interactions.
 */
@SuppressWarnings("unused")
public class PlayLinkUnityProxy {

    //region Private declarations and constructor

    /** Logging tag. */
    private static final String TAG = PlayLinkUnityProxy.class.getSimpleName();

    /** Reference to PS:Link advertisement proxy module */
    private static final PlayLinkUnityProxyAdvertisement mProxyAdvertisementDomain =
            new PlayLinkUnityProxyAdvertisement();

    /** Reference to PS:Link attribution proxy module */
    private static final PlayLinkUnityProxyAttribution mProxyAttributionDomain =
            new PlayLinkUnityProxyAttribution();

    /** Reference to PS:Link authentication proxy module */
    private static final PlayLinkUnityProxyAuthentication mProxyAuthenticationDomain =
            new PlayLinkUnityProxyAuthentication();

    /** Reference to PS:Link coupon proxy module */
    private static final PlayLinkUnityProxyCoupon mProxyCouponDomain =
            new PlayLinkUnityProxyCoupon();

    /** Reference to PS:Link customer proxy module */
    private static final PlayLinkUnityProxyCustomer mProxyCustomerDomain =
            new PlayLinkUnityProxyCustomer();

    /** Reference to PS:Link eCommerce proxy module */
    private static final PlayLinkUnityProxyECommerce mProxyECommerceDomain =
            new PlayLinkUnityProxyECommerce();

    /** Reference to PS:Link gaming proxy module */
    private static final PlayLinkUnityProxyGaming mProxyGamingDomain =
            new PlayLinkUnityProxyGaming();

    /** Reference to PS:Link identity proxy module */
    private static final PlayLinkUnityProxyIdentity mProxyIdentityDomain =
            new PlayLinkUnityProxyIdentity();

    /** Reference to PS:Link myVip proxy module */
    private static final PlayLinkUnityProxyMyVip mProxyMyVipDomain =
            new PlayLinkUnityProxyMyVip();

    /** Reference to PS:Link notifications proxy module */
    private static final PlayLinkUnityProxyNotifications mProxyNotificationsDomain =
            new PlayLinkUnityProxyNotifications();

    /** Reference to PS:Link rewards proxy module */
    private static final PlayLinkUnityProxyRewards mProxyRewardsDomain =
            new PlayLinkUnityProxyRewards();

    /** Reference to PS:Link package management service module */
    private static final PlayLinkUnityProxyPackageManagement mPackageManagement =
            new PlayLinkUnityProxyPackageManagement();

    /** Reference to PS:Link user consent proxy module */
    private static final PlayLinkUnityProxyUserConsent mUserConsent =
            new PlayLinkUnityProxyUserConsent();

    /** Reference to PS:Link data module proxy module */
    private static final PlayLinkUnityProxyDataModule mDataModule =
            new PlayLinkUnityProxyDataModule();
    
    /**
     * These interfaces mirror the PlayLinkSDK listeners, but use only Strings, ints, longs and
     * booleans. This lets a Unity bridge implement them without depending on SDK model classes.
     */
    public interface ActivationStateListener {
    //region PlayLinkSDK class callback inner interfaces to translating their class dependencies

        /**
         * Callback to indicate activation success.
         */
        void onSuccess();

        /**
         * Callback to indicate activation failure.
         * @param jsonSettingsData (JSON string) describing the activation failure
         */
        void onFailure(String jsonSettingsData);
    }

    /**
     * Callback interface for relaying information about the app's installation state.
     * <p>
     * Implementations provide whether the current launch is the first installation and, when applicable,
     * the corresponding installation date obtained from the platform.
     * */
    public interface InstallationListener {
        /**
         * Indicates whether the current launch corresponds to a first installation.
         *
         * @return An integer flag telling whether this is the first installation.
         */
        int isNewInstall();

        /**
         * Provides the date of first installation, if available.
         *
         * @return The install date as a {@code long} value.
         */
        long newInstallDate();
    }

    /**
     * Callback interface for handling attribution-related responses.
     * <p>
     * This listener is used to override how the SDK processes attribution information
     * as received from native layers or internal services.
     * <p>
     * It enables the host application to either:
     * <ul>
     *   <li>Handle attribution data independently, or</li>
     *   <li>Disable default SDK behavior for attribution handling.</li>
     * </ul>
     *
     * If this listener is not implemented, the SDK will either handle attribution data
     * internally or buffer it for later retrieval through
     * {@link #pullStoredActivationEvents()}.
     * <p>
     * The response is typically a JSON representation of a {@link com.jalriria.playlinksdk.configuration.PSAttributionResult} object.
     */

    public interface AttributionListener {
        /**
         * Callback invoked when attribution data is successfully received.
         *
         * @param jsonAttributionData JSON serialised data of an {@link com.jalriria.playlinksdk.configuration.PSAttributionResult} instance containing
         *                            user attribution information.
         */
        void onSuccess(String jsonAttributionData);

        /**
         * Callback invoked when attribution data cannot be retrieved.
         *
         * @param jsonErrorData JSON serialized info about attribution error
         */
        void onFailure(String jsonErrorData);
    }

    /**
     * Callback interface for handling deep link responses.
     * <p>
     * This listener allows the host application to handle deep link data as passed from
     * the native Android SDK or to override how deep links are processed.
     * <p>
     * Provides a mechanism to either:
     * <ul>
     *   <li>Disable deep handling entirely, or</li>
     *   <li>Override the SDK’s default deep link processing routines.</li>
     * </ul>
     * <p>
     * If the application does not implement this listener, the SDK will either apply
     * default handling or buffer the event for later retrieval through
     * {@link #pullStoredActivationEvents()}.
     */
    public interface DeepLinkResponseListener {
        /**
         * Callback invoked when a deep link is received.
         *
         * @param jsonDeeplinkValue A JSON string containing deep link key-value pairs passed from the native SDK
         *                          or intercepted by the application.
         * @return {@code true} if the deep link was handled; {@code false} if it was not handled.
         */
        boolean onDeepLink(String jsonDeeplinkValue);
    }

    /**
     * Callback interface for handling device attribution information.
     * <p>
     * This listener is used to pass device-specific attribution metadata to the host application.
     * If the application handles this metadata, it should return {@code true}.
     * If not, the application should return {@code false} to allow the SDK to handle it
     * or buffer it for later retrieval via {@link #pullStoredActivationEvents()}.
     */
    public interface DeviceAttributionInfoListener {
        /**
         * Callback invoked when device attribution information is received.
         *
         * @param jsonDeviceAttributionInfo A JSON string containing device attribution key-value pairs.
         * @return {@code true} if the attribution data was handled; {@code false} if it was not.
         */
        boolean onDeviceAttributionInfo(String jsonDeviceAttributionInfo);
    }
    //endregion
    //region Public API: System Domain

    /**
     * Retrieves the version of the PlayLinkSDK.
     *
     * @return SDK version string.
     */
    public static String getVersion() {
        return PlayLinkSDK.getVersion();
    }

    /**
     * Retrieves the current user's credentials.
     *
     * @return Current user credentials as a serialized string.
     */
    public static String getCurrentUserCredentials() {
        PSUserIdentityCredentials credentials = PlayLinkSDK.getCurrentUserCredentials();
        // The credentials from the SDK are passed to the converter with no null check. What an
        // uninitialized session produces as a string depends on Converters.
        return Converters.encodeUserIdentityCredentials( credentials);
    }

    /**
     * Retrieves the environment in which the SDK is operating.
     *
     * @return Environment as an integer.
     */
    public static int getEnvironment() {
        // This returns the numeric value of the enum for Unity. The getEnvironment() result is
        // dereferenced directly, so a null environment throws NullPointerException.
        return PlayLinkSDK.getEnvironment().value;
    }

    /**
     * Retrieves the log level for the SDK.
     *
     * @return Log level as an integer.
     */
    public static int getLogLevel() {
        // As with the environment, only the numeric value crosses to Unity, and a null log level
        // throws NullPointerException.
        return PlayLinkSDK.getLogLevel().value;
    }

    /**
     * Checks if the SDK has been initialized.
     *
     * @return True if the SDK is initialized; false otherwise.
     */
    public static boolean isInitialized() {
        return PlayLinkSDK.isInitialized();
    }

    /**
     * Inform the PlayLink SDK that the app was suspended (has gone to background)
     */
    public static void postLifeCycleOnPauseEvent() { PlayLinkSDK.postLifeCycleOnPauseEvent(); }

    /**
     * Inform the PlayLink SDK that the app resumed
     */
    public static void postLifeCycleOnResumeEvent() { PlayLinkSDK.postLifeCycleOnResumeEvent(); }

    /**
     * Requests a refresh of the advertisement identifier.
     */
    public static void requestAdvertisingIdentifierUpdate() {
        PlayLinkSDK.requestAdvertisingIdentifierUpdate();
    }

    /**
     * Activates the PlayLink SDK with the provided options and manages activation state
     * and other proprietary callbacks.
     *
     * <p><strong>This function is required</strong> and should be invoked immediately after the
     * {@code Application} object is created, or from the common {@code Activity} when a new intent
     * is received.</p>
     *
     * <p>Listeners may be implemented to customize how the SDK handles activation states,
     * attribution, deeplinks, and device attribution data.</p>
     *
     * @param jsonActivationOptions Encoded JSON string containing activation parameters.
     * @param installationListener  Provides information about whether the current launch is the first installation and, when applicable,
     *                              the corresponding installation date
     * @param activationStateListener              Listener used to receive activation success or failure callbacks.
     * @param attributionListener                  Listener used to receive attribution data as a JSON string.
     * @param deepLinkResponseListener             Listener used to override or process deeplinks
     *                                             received from native layers.
     * @param deviceAttributionInfoListener        Listener used to override or process device
     *                                             attribution information.
     */
    public static void activateWithOptionsAndStateListener(
            String jsonActivationOptions,
            InstallationListener installationListener,
            ActivationStateListener activationStateListener,
            AttributionListener attributionListener,
            DeepLinkResponseListener deepLinkResponseListener,
            DeviceAttributionInfoListener deviceAttributionInfoListener
    ) {
        // The argument order differs from this method's own parameters. The activator takes the
        // state listener before the installation listener, so the two must not be swapped when
        // either signature changes.
        PlayLinkUnityProxyActivator.activateFromUnity(
                jsonActivationOptions,
                activationStateListener,
                installationListener,
                attributionListener,
                deepLinkResponseListener,
                deviceAttributionInfoListener
        );
    }

    /**
     * Activates the PlayLink SDK using stored configuration settings.
     */
    public static void activateWithStoredSettings() {
        // This runs activation with settings the activator keeps, and takes no options from Unity.
        PlayLinkUnityProxyActivator.activateFromNative();
    }

    /**
     * Manually pulls and sends any stored activation events to Unity.
     */
    public static void pullStoredActivationEvents() {
        // Events that were buffered because a listener was missing or returned false are replayed
        // to Unity here.
        PlayLinkUnityProxyActivator.triggerStoredActivationEvents();
    }

    /**
     * Reset playlink SDK to initial state.
     */
    public static void reset() {
        PlayLinkSDK.reset();
    }

    //endregion
    //region Public API: Domain Accessors

    /**
     * Retrieves the module responsible for advertisement-related operations.
     *
     * @return {@link PlayLinkUnityProxyAdvertisement} proxy module
     */
    public static PlayLinkUnityProxyAdvertisement ads() { return mProxyAdvertisementDomain; }

    /**
     * Domain accessor for Attribution service.
     *
     * @return Attribution proxy module
     */
    public static PlayLinkUnityProxyAttribution attribution() { return mProxyAttributionDomain; }

    /**
     * Domain accessor for Authentication service.
     *
     * @return Authentication proxy module
     */
    public static PlayLinkUnityProxyAuthentication auth() { return mProxyAuthenticationDomain; }

    /**
     * Domain accessor for Coupon service.
     *
     * @return Coupon proxy module
     */
    public static PlayLinkUnityProxyCoupon coupon() { return mProxyCouponDomain; }

    /**
     * Domain accessor for Customer service.
     *
     * @return Customer proxy module
     */
    public static PlayLinkUnityProxyCustomer customer() { return mProxyCustomerDomain; }

    /**
     * Domain accessor for ECommerce service.
     *
     * @return ECommerce proxy module
     */
    public static PlayLinkUnityProxyECommerce eCommerce() { return mProxyECommerceDomain; }

    /**
     * Domain accessor for Identity service.
     *
     * @return Identity proxy module
     */
    public static PlayLinkUnityProxyIdentity identity() {return mProxyIdentityDomain; }

    /**
     * Domain accessor for Notifications Service.
     *
     * @return Notifications proxy module
     */
    public static PlayLinkUnityProxyNotifications notifications() { return mProxyNotificationsDomain;}

    /**
     * Domain accessor for Gaming service.
     *
     * @return Gaming proxy module
     */
    public static PlayLinkUnityProxyGaming game() {return mProxyGamingDomain; }

    /**
     * Domain accessor for MyVip service.
     *
     * @return MyVip proxy module
     */
    public static PlayLinkUnityProxyMyVip myVIP() {return mProxyMyVipDomain; }

    /**
     * Domain accessor for Rewards service.
     *
     * @return Rewards proxy module
     */
    public static PlayLinkUnityProxyRewards rewards() {return mProxyRewardsDomain; }

    /**
     * Domain accessor for Package Management service.
     *
     * @return Package Management module
     */
    public static PlayLinkUnityProxyPackageManagement packageManagement() {return mPackageManagement; }

    /**
     * Domain accessor for User Consent service.
     *
     * @return User Consent module
     */
    public static PlayLinkUnityProxyUserConsent userConsent() {return mUserConsent; }

    /**
     * Domain accessor for Data Module service.
     *
     * @return Data module
     */
    public static PlayLinkUnityProxyDataModule dataModule() {return mDataModule; }

    //endregion

    //region Public API: Domain Accessors: DIY Proxies
    // Default stubs for some domains

    /**
     * Stub: Customer Support
     *
     * Domain accessor for Customer Support service.
     *
     * Import com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport class together with this file to enable it.
     */
    public static PSDomainCustomerSupport customerSupport() { return mProxyCustomerSupport; }

    // reflection initialisation of mProxyCustomerSupport step
    private static PSDomainCustomerSupport mProxyCustomerSupport =
            ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport")
                    ? (PSDomainCustomerSupport) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport")
                    : new StubCustomerSupport();

    /**
     * Stub: Payments
     *
     * Domain accessor for Payments service.
     *
     * Import com.jalriria.playlinksdk.PlayLinkUnityProxyPayments class together with this file to enable it.
     */
    public static PSDomainPayments payments() { return mProxyPayments; }

    // reflection initialisation of mProxyPayments step
    private static PSDomainPayments mProxyPayments =
            ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyPayments")
                    ? (PSDomainPayments) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyPayments")
                    : new StubPayments();

    /**
     * Stub: Cross Promo
     *
     * Domain accessor for Cross Promo service.
     *
     * Import com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo class together with this file to enable it.
     */
    public static PSDomainCrossPromoModule crossPromo() { return mProxyCrossPromo; }

    // reflection initialisation of mProxyCrossPromo step
    private static PSDomainCrossPromoModule mProxyCrossPromo =
            ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo")
                    ? (PSDomainCrossPromoModule) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo")
                    : new StubCrossPromo();

    /**
     * Stub: Max Mediation
     *
     * Domain accessor for Max Mediation service.
     *
     * Import com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation class together with this file to enable it.
     */
    public static PSDomainMaxMediationModule maxMediation() { return mProxyMaxMediation; }

    // reflection initialisation of mProxyMaxMediation step
    private static PSDomainMaxMediationModule mProxyMaxMediation =
            ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation")
                    ? (PSDomainMaxMediationModule) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation")
                    : new StubMaxMediation();


    // endregion
}
