package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.api.PSDomainAdsModule;
import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.api.PSDomainAttribution;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainDataModule;
import com.jalriria.playlinksdk.api.PSDomainECommerce;
import com.jalriria.playlinksdk.api.PSDomainGaming;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainMyVIP;
import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.api.PSDomainRewards;
import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every static method here forwards to sManager, which is filled in once from
 * PSPlaylinkManager.getInstance() when the class is first loaded. The field is public and not
 * final, so code elsewhere can swap the manager, and every later call then goes to the new one.
 * The private constructor keeps this class a static facade that cannot be created.
 */
@SuppressWarnings({"unused"})
public class PlayLinkSDK {

    // region API Providers

    public static PSPlaylinkManagerCompact sManager = PSPlaylinkManager.getInstance();

    // endregion

    // region Logging

    /** Logging tag */
    private static final String TAG = PlayLinkSDK.class.getSimpleName();

    // endregion

    private PlayLinkSDK() {}

    /**
     * Callback interface for handling responses related to device attribution information.
     * <p>
     * This listener is used to pass device-specific attribution metadata to the host application.
     * If the application handles this metadata, it should return {@code true}.
     * If not, the application should return {@code false} to allow the SDK to handle it
     * or buffer it for later retrieval via {@link PlayLinkUnityProxy#pullStoredActivationEvents()}.
     */
    public interface DeviceAttributionInfoListener {

        /**
         * Callback invoked when device attribution information is received.
         *
         * @param deviceAttributionInfo A map containing device attribution key-value pairs.
         * @return {@code true} if the attribution data was handled; {@code false} if it was not.
         */
        boolean launchReceivedDeviceAttributionInfo(Map<String, Object> deviceAttributionInfo);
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
     * {@link PlayLinkUnityProxy#pullStoredActivationEvents()}.
     */
    public interface DeeplinkResponseListener {

        /**
         * Callback invoked when a deep link is received.
         *
         * @param deeplinkValue A map containing deep link key-value pairs passed from the native SDK
         *                      or intercepted by the application.
         * @return {@code true} if the deep link was handled; {@code false} if it was not handled.
         */
        boolean launchReceivedDeeplink(HashMap<String, String> deeplinkValue);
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
     * {@link PlayLinkUnityProxy#pullStoredActivationEvents()}.
     */
    public interface AttributionListener {

        /**
         * Callback invoked when attribution data is successfully received.
         *
         * @param attributionResult A {@link PSAttributionResult} instance containing
         *                          user attribution information.
         */
        void onSuccess(PSAttributionResult attributionResult);

        /**
         * Callback invoked when attribution data cannot be retrieved.
         *
         * @param error A {@link PSAttributionError} describing the failure.
         */
        void onFailure(PSAttributionError error);
    }

    /**
     * Callback interface for handling the SDK’s activation lifecycle states.
     * <p>
     * This listener reports whether the SDK has successfully activated.
     * <p>
     * Provides a mechanism to either:
     * <ul>
     *   <li>Receive activation success notifications, or</li>
     *   <li>Capture authentication or activation errors and handle them appropriately.</li>
     * </ul>
     */
    public interface ActivationStateListener {

        /**
         * Callback invoked when the SDK has been successfully activated.
         */
        void onSuccess();

        /**
         * Callback invoked when SDK activation fails.
         *
         * @param error A {@link PSAuthenticationError} describing the failure reason.
         */
        void onFailure(PSAuthenticationError error);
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
         * @return {@code true} if this is the first installation; {@code false} otherwise.
         */
        boolean isNewInstall();

        /**
         * Provides the date of first installation, if available.
         *
         * @return The install {@link Date}, or {@code null} if it cannot be determined.
         */
        Date newInstallDate();
    }

    //region API Dispatches

    /**
     * This function is required and should be called right after Application object creation
     * or
     * from the common activity when new intent is received
     * to activate the playlink SDK and authenticate user session.
     * <p>
     * To be able to listen for callbacks that modify default SDK behavior, listeners should be implemented
     *
     * @param activationOptions PSActivationOptions model object to set activation parameters
     * @param stateListener listener with callback to check if the activation was successful
     * @param attributionListener Returns attribution result after activation is completed
     * @param deeplinkResponseListener used to override deeplink handling completely or to process the deeplink
     *                                 passed from native
     * @param deviceAttributionInfoListener used to override deviceAttributionInfo handling completely or to process
     *                                      the deviceAttributionInfo passed from native
     */
    public static void activateWithOptionsAndStateListener(PSActivationOptions activationOptions, ActivationStateListener stateListener,
                                                           AttributionListener attributionListener, DeeplinkResponseListener deeplinkResponseListener,
                                                           DeviceAttributionInfoListener deviceAttributionInfoListener) {

        // This overload passes null for the installation listener. As a result, activate() skips
        // setInstallationListener and leaves in place whatever listener was set before, rather
        // than clearing it.
        activate(activationOptions, stateListener, null, attributionListener, deeplinkResponseListener, deviceAttributionInfoListener);
    }

    /**
     * This function is required and should be called right after Application object creation
     * or
     * from the common activity when new intent is received
     * to activate the playlink SDK and authenticate user session.
     * <p>
     * To be able to listen for callbacks that modify default SDK behavior, listeners should be implemented
     *
     * @param activationOptions     {@link PSActivationOptions} model object to set activation parameters
     * @param installationListener   Provides information about whether the current launch is the first installation and, when applicable,
     *                              the corresponding installation date
     * @param stateListener         listener with callback to check if the activation was successful
     * @param attributionListener   Returns attribution result after activation is completed
     * @param deeplinkResponseListener used to override deeplink handling completely or to process the deeplink
     *                                 passed from native
     * @param deviceAttributionInfoListener used to override deviceAttributionInfo handling completely or to process
     *                                      the deviceAttributionInfo passed from native
     */
    public static void activateWithOptionsAndStateListener(PSActivationOptions activationOptions, InstallationListener installationListener, ActivationStateListener stateListener,
                                                           AttributionListener attributionListener, DeeplinkResponseListener deeplinkResponseListener,
                                                           DeviceAttributionInfoListener deviceAttributionInfoListener) {

        // The argument order changes here. The installation listener is the second parameter of
        // this public method but the third of activate(), so a change to either signature must
        // keep the two in step.
        activate(activationOptions, stateListener, installationListener, attributionListener, deeplinkResponseListener, deviceAttributionInfoListener);
    }

    /**
     * Activates the PlayLink SDK with the provided options, if not null,
     * and notifies the given listener about the activation result
     *
     * @param activationOptions The {@link PSActivationOptions} model object containing the configuration
     *                          parameters required to initialize and authenticate the SDK
     * @param stateListener     Callback used to report activation success or failure
     * @param installationListener Optional listener registered before activation
     * @param attributionListener Returns attribution result after activation is completed
     * @param deeplinkResponseListener used to override deeplink handling completely or to process the deeplink
     *                                 passed from native
     * @param deviceAttributionInfoListener used to override deviceAttributionInfo handling completely or to process
     *                                      the deviceAttributionInfo passed from native
     */
    private static void activate(PSActivationOptions activationOptions, ActivationStateListener stateListener, InstallationListener installationListener,
                                 AttributionListener attributionListener, DeeplinkResponseListener deeplinkResponseListener,
                                 DeviceAttributionInfoListener deviceAttributionInfoListener) {

        // Check that activation options not null
        if (!isObjectNotNull(activationOptions)) {

            // A null stateListener is allowed. In that case a null activationOptions fails
            // silently: only the log line from isObjectNotNull records it.
            if (isObjectNotNull(stateListener)) {
                // Code 1002 is the error code for null activation options. It is reported through
                // onFailure on the caller's thread before any call reaches the manager.
                stateListener.onFailure(new PSAuthenticationError("Activation options shouldn't be null", 1002));
            }

            // The early return means the manager is never called with null options. It also means
            // no installation listener is registered when the options are missing.
            return;
        }

        // The listener must be registered before activation is dispatched, so the manager can
        // already use it while activating. A null listener is skipped and never overwrites an
        // earlier one, although isObjectNotNull still logs an error for it.
        if (isObjectNotNull(installationListener)) {
            setInstallationListener(installationListener);
        }

        // Call activation
        sManager.activateWithOptionsAndStateListener(activationOptions, stateListener, attributionListener, deeplinkResponseListener, deviceAttributionInfoListener);
    }

    /**
     * Retrieves the currently active user credentials.
     *
     * @return The {@link PSUserIdentityCredentials} for the current session
     */
    public static PSUserIdentityCredentials getCurrentUserCredentials() {
        // No initialization check is made here or in the accessors that follow. What they return
        // before activation, or after reset, is up to the manager.
        return sManager.getUserCredentials();
    }

    /**
     * Returns the operational environment for the current session.
     *
     * @return The current running {@link PSEnvironment} object
     */
    public static PSEnvironment getEnvironment() {
        return sManager.getEnvironment();
    }

    /**
     * Retrieves the current version string of the PlayLink SDK.
     *
     * @return The current SDK version
     */
    public static String getVersion() {
        return sManager.getLibraryVersion();
    }

    /**
     * Returns the current log level.
     *
     * @return The current log level of the SDK as {@link PSLogLevel}
     */
    public static PSLogLevel getLogLevel() {
        return sManager.getLogLevel();
    }

    /**
     * Checks whether the PlayLink SDK has been successfully
     * initialized through {@link #activateWithOptionsAndStateListener}.
     *
     * @return {@code true} if the SDK is activated and ready for use;
     * {@code false} otherwise.
     */
    public static boolean isInitialized() {
        return sManager.wasInitialized();
    }

    /**
     * Returns information about the app installation
     *
     * @return The {@link PSAppInstallationInfo} object
     */
    public static PSAppInstallationInfo getAppInstallationInformation() {

        // The result is dereferenced without a null check. If the manager returns no
        // app-information object, this method throws NullPointerException.
        PSDomainLogicAppInformation domainLogicAppInformation = sManager.getDomainAppInformation();

        return domainLogicAppInformation.getAppInstallationInformation();
    }

    /**
     * Informs the SDK that the application has moved to the background.
     *
     * This method is intended to be called from the application lifecycle
     * (for example, from {@code Activity.onPause()}).
     */
    public static void postLifeCycleOnPauseEvent() {
        sManager.postLifeCycleOnPauseEvent();
    }

    /**
     * Informs the SDK that the application has returned to the foreground.
     *
     * <p>This method is intended to be called from the application lifecycle
     * (for example, from {@code Activity.onResume()}).</p>
     */
    public static void postLifeCycleOnResumeEvent() {
        sManager.postLifeCycleOnResumeEvent();
    }

    /**
     * Requests a refresh of the advertisement identifier.
     */
    public static void requestAdvertisingIdentifierUpdate() {
        sManager.requestAdvertisingIdentifierUpdate();
    }

    /**
     * Resets the PlayLink SDK to its initial, unauthenticated state.
     *
     * <p>After calling {@code reset()}, the SDK returns to a clean state as if
     * {@link #activateWithOptionsAndStateListener(PSActivationOptions, ActivationStateListener, AttributionListener, DeeplinkResponseListener, DeviceAttributionInfoListener)} had not yet been called.</p>
     *
     * <p>After calling this method, start new user session with Activation method with different options.</p>
     */
    public static void reset() {
        // Any installation listener set earlier is not touched here. Whether reset clears it is up
        // to the manager.
        sManager.reset();
    }

    /**
     * Sets the listener used to report first-launch installation details.
     *
     * <p>This callback is used to provide information about whether the current
     * launch is the first installation of the app and the corresponding install date.</p>
     *
     * @param installationListener Callback responsible for returning installation information
     */
    public static void setInstallationListener(InstallationListener installationListener) {
        // Null is passed through to the manager unchanged. Only activate() filters out null.
        sManager.setInstallationListener(installationListener);
    }

    /**
     * Retrieves the currently configured installation listener.
     *
     * @return The {@link InstallationListener} instance, or {@code null}
     * if it has not been set
     */
    public static InstallationListener getInstallationListener() {
        return sManager.getInstallationListener();
    }

    /**
     * Retrieves the {@link PSDomainDataModule} that provides access to the data-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainDataModule} managed by the PlayLink SDK.
     */
    public static PSDomainDataModule dataModule() {
        return sManager.getDomainDataModule();
    }

    /**
     * Retrieves the {@link PSDomainAdvertisement} that provides access to the UA-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAdvertisement} managed by the PlayLink SDK.
     */
    public static PSDomainAdvertisement ads() {
        return sManager.getDomainAdvertisement();
    }

    /**
     * Retrieves the {@link PSDomainAttribution} that provides access to the attribution-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAttribution} managed by the PlayLink SDK.
     */
    public static PSDomainAttribution attribution() {
        return sManager.getDomainAttribution();
    }

    /**
     * Retrieves the {@link PSDomainAuthentication} that provides access to the authentication-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAuthentication} managed by the PlayLink SDK.
     */
    public static PSDomainAuthentication auth() {
        return sManager.getDomainAuthentication();
    }

    /**
     * Retrieves the {@link PSDomainCoupon} that provides access to the coupon-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCoupon} managed by the PlayLink SDK.
     */
    public static PSDomainCoupon coupon() {
        return sManager.getDomainCoupon();
    }

    /**
     * Retrieves the {@link PSDomainCrossPromoModule} that provides access to the cross promo-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCrossPromoModule} managed by the PlayLink SDK.
     */
    public static PSDomainCrossPromoModule crossPromo() {
        return sManager.getDomainCrossPromo();
    }

    /**
     * Retrieves the {@link PSDomainCustomer} that provides access to the customer-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCustomer} managed by the PlayLink SDK.
     */
    public static PSDomainCustomer customer() {
        return sManager.getDomainCustomer();
    }

    /**
     * Retrieves the {@link PSDomainCustomerSupport} that provides access to the customer support-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCustomerSupport} managed by the PlayLink SDK.
     */
    public static PSDomainCustomerSupport customerSupport() {
        return sManager.getDomainCustomerSupport();
    }

    /**
     * Retrieves the {@link PSDomainECommerce} that provides access to the e-commerce-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainECommerce} managed by the PlayLink SDK.
     */
    public static PSDomainECommerce eCommerce() {
        return sManager.getDomainECommerce();
    }

    /**
     * Retrieves the {@link PSDomainGaming} that provides access to the gaming-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainGaming} managed by the PlayLink SDK.
     */
    public static PSDomainGaming game() {
        return sManager.getDomainGaming();
    }

    /**
     * Retrieves the {@link PSDomainIdentity} that provides access to the identity-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainIdentity} managed by the PlayLink SDK.
     */
    public static PSDomainIdentity identity() {
        return sManager.getDomainIdentity();
    }

    /**
     * Retrieves the {@link PSDomainLifecycleMonitor} that provides access to the lifecycle-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainLifecycleMonitor} managed by the PlayLink SDK.
     */
    public static PSDomainLifecycleMonitor lifecycleMonitor() {
        return sManager.getDomainLifecycleMonitor();
    }

    /**
     * Retrieves the {@link PSDomainMaxMediationModule} that provides access to the max-mediation-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainMaxMediationModule} managed by the PlayLink SDK.
     */
    public static PSDomainMaxMediationModule maxMediation() {
        return sManager.getDomainMaxMediation();
    }

    /**
     * Retrieves the {@link PSDomainMyVIP} that provides access to the MyVIP-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainMyVIP} managed by the PlayLink SDK.
     */
    public static PSDomainMyVIP myVIP() {
        return sManager.getDomainMyVIP();
    }

    /**
     * Retrieves the {@link PSDomainNotifications} that provides access to notifications-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainNotifications} managed by the PlayLink SDK.
     */
    public static PSDomainNotifications notifications() {
        return sManager.getDomainNotifications();
    }

    /**
     * Retrieves the {@link PSDomainPayments} that provides access to payments-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainPayments} managed by the PlayLink SDK.
     */
    public static PSDomainPayments payments() {
        return sManager.getDomainPayments();
    }

    /**
     * Retrieves the {@link PSDomainPackageManagement} that provides access to package-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainPackageManagement} managed by the PlayLink SDK.
     */
    public static PSDomainPackageManagement packageManagment() {
        return sManager.getDomainPackageManagment();
    }

    /**
     * Retrieves the {@link PSDomainRewards} that provides access to the rewards-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainRewards} managed by the PlayLink SDK.
     */
    public static PSDomainRewards rewards() {
        return sManager.getDomainRewards();
    }

    /**
     * Retrieves the {@link PSDomainUserConsent} that provides access to the user-consent-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainUserConsent} managed by the PlayLink SDK.
     */
    public static PSDomainUserConsent userConsent() {
        return sManager.getDomainUserConsent();
    }

    /**
     * Retrieves the {@link PSDomainAdsModule} that provides access to the ads-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAdsModule} managed by the PlayLink SDK.
     */
    public static PSDomainAdsModule rewardedAds() {
        return sManager.getDomainAds();
    }
    //endregion

    //region Private API

    /**
     * Verifies whether a given target object reference is not {@code null},
     * logging an error when it is.
     *
     * @param target The object reference to verify.
     * @return {@code true} if the object is not {@code null}; {@code false} if it is {@code null}.
     */
    private static boolean isObjectNotNull(Object target) {

        if (target != null) return true;

        // Every null check logs the same generic message, whatever the argument was. That includes
        // the optional installation listener, so passing null for it on purpose still writes an
        // error log.
        Log.e(TAG, TAG + " error, object value should not be null");

        return false;
    }
    //endregion
}
