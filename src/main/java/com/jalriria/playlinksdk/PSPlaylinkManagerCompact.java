package com.jalriria.playlinksdk;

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
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;

import java.util.HashMap;

/**
 * Abstract manager contract used by {@link PlayLinkSDK}; {@link PSPlaylinkManager} provides the instance.
 */
public abstract class PSPlaylinkManagerCompact {

    //region Public API

    /**
     * Activates the PlayLink SDK.
     *
     * <p><b>You must call this method before using any feature of the SDK.</b></p>
     *
     * @param activationOptions The activation parameters required to initialize the SDK,
     *                          including user credentials and environment, log level etc
     * @param listener          Callback used to report activation success or failure
     */
    public abstract void activateWithOptionsAndStateListener(PSActivationOptions activationOptions, PlayLinkSDK.ActivationStateListener listener, PlayLinkSDK.AttributionListener attributionListener, PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener,
                                              PlayLinkSDK.DeviceAttributionInfoListener deviceAttributionInfoListener);

    /**
     * Returns a map of PlayLink Features that have been registered to be used within the SDK
     *
     * @return Linked features mapped by their respective types in the SDK.
     */
    public HashMap<PSFeatureType, PSFeature> getLinkedFeatures() {
        // The live map itself is returned, not a copy, so changes a caller makes are seen by the
        // SDK and by every other caller. This class never assigns mLinkedFeatures, so the result
        // stays null until some subclass or outside code sets the public field. Because the field
        // is public and the map is a plain HashMap, writes from more than one thread need outside
        // locking.
        return mLinkedFeatures;
    }

    /**
     * Retrieves the currently active user credentials.
     *
     * @return The {@link PSUserIdentityCredentials} for the current session
     */
    public abstract PSUserIdentityCredentials getUserCredentials();

    /**
     * Returns the operational environment for the current session.
     *
     * @return The current running {@link PSEnvironment} object
     */
    public abstract PSEnvironment getEnvironment();

    /**
     * Retrieves the current version string of the PlayLink SDK.
     *
     * @return The current SDK version
     */
    public abstract String getLibraryVersion();

    /**
     * Returns the current log level of the SDK.
     *
     * @return The current SDK log level as {@link PSLogLevel}
     */
    public abstract PSLogLevel getLogLevel();

    /**
     * Checks whether the SDK has been successfully activated.
     *
     * @return {@code true} if the SDK is fully initialized; {@code false} otherwise.
     */
    public abstract boolean wasInitialized();

    /**
     * Informs the SDK that the application has moved to the background.
     *
     * This method is intended to be called from the application lifecycle
     * (for example, from {@code Activity.onPause()}).
     */
    public abstract void postLifeCycleOnPauseEvent();

    /**
     * Informs the SDK that the application has returned to the foreground.
     *
     * <p>This method is intended to be called from the application lifecycle
     * (for example, from {@code Activity.onResume()}).</p>
     */
    public abstract void postLifeCycleOnResumeEvent();

    /**
     * Return lifecycle management domain object to manage lifecycle events of the app.
     *
     * @return A lifecycle management domain object for lifecycle events management
     */
    public abstract PSDomainLifecycleMonitor getDomainLifecycleMonitor();

    /**
     * Return logic domain object that provides app information.
     *
     * @return A domain object that provides app information such as installation details.
     */
    public abstract PSDomainLogicAppInformation getDomainAppInformation();

    /**
     * Requests a refresh of the advertisement identifier.
     */
    public abstract void requestAdvertisingIdentifierUpdate();

    /**
     * Resets the PlayLink SDK to its initial, unauthenticated state.
     *
     * <p>After calling {@code reset()}, the SDK returns to a clean state as if
     * {@link #activateWithOptionsAndStateListener(PSActivationOptions, PlayLinkSDK.ActivationStateListener, PlayLinkSDK.AttributionListener, PlayLinkSDK.DeeplinkResponseListener, PlayLinkSDK.DeviceAttributionInfoListener)} had not yet been called.</p>
     *
     * <p>After calling this method, start new user session with Activation method with different options.</p>
     */
    public abstract void reset();

    /**
     * Sets the listener used to report first-launch installation details.
     *
     * <p>This callback is used to provide information about whether the current
     * launch is the first installation of the app and the corresponding install date.</p>
     *
     * @param listener Callback responsible for returning installation information
     */
    public abstract void setInstallationListener(PlayLinkSDK.InstallationListener listener);

    /**
     * Retrieves the currently configured installation listener.
     *
     * @return The {@link PlayLinkSDK.InstallationListener} instance, or {@code null}
     * if it has not been set
     */
    public abstract PlayLinkSDK.InstallationListener getInstallationListener();

    /**
     * Retrieves the {@link com.jalriria.playlinksdk.api.PSDomainDataModule} that provides access to the data-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link com.jalriria.playlinksdk.api.PSDomainDataModule} managed by the PlayLink SDK.
     */
    public abstract PSDomainDataModule getDomainDataModule();

    /**
     * Retrieves the {@link PSDomainAdvertisement} that provides access to the UA-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAdvertisement} managed by the PlayLink SDK.
     */
    public abstract PSDomainAdvertisement getDomainAdvertisement();

    /**
     * Retrieves the {@link PSDomainAttribution} that provides access to the attribution-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAttribution} managed by the PlayLink SDK.
     */
    public abstract PSDomainAttribution getDomainAttribution();

    /**
     * Retrieves the {@link PSDomainAuthentication} that provides access to the authentication-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAuthentication} managed by the PlayLink SDK.
     */
    public abstract PSDomainAuthentication getDomainAuthentication();

    /**
     * Retrieves the {@link PSDomainCoupon} that provides access to the coupon-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCoupon} managed by the PlayLink SDK.
     */
    public abstract PSDomainCoupon getDomainCoupon();

    /**
     * Retrieves the {@link PSDomainCustomer} that provides access to the customer-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCustomer} managed by the PlayLink SDK.
     */
    public abstract PSDomainCustomer getDomainCustomer();

    /**
     * Retrieves the {@link PSDomainECommerce} that provides access to the e-commerce-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainECommerce} managed by the PlayLink SDK.
     */
    public abstract PSDomainECommerce getDomainECommerce();

    /**
     * Retrieves the {@link PSDomainGaming} that provides access to the gaming-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainGaming} managed by the PlayLink SDK.
     */
    public abstract PSDomainGaming getDomainGaming();

    /**
     * Retrieves the {@link PSDomainIdentity} that provides access to the identity-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainIdentity} managed by the PlayLink SDK.
     */
    public abstract PSDomainIdentity getDomainIdentity();

    /**
     * Retrieves the {@link PSDomainMyVIP} that provides access to the MyVIP-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainMyVIP} managed by the PlayLink SDK.
     */
    public abstract PSDomainMyVIP getDomainMyVIP();

    /**
     * Retrieves the {@link PSDomainNotifications} that provides access to notifications-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainNotifications} managed by the PlayLink SDK.
     */
    public abstract PSDomainNotifications getDomainNotifications();

    /**
     * Retrieves the {@link PSDomainPayments} that provides access to payments-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainPayments} managed by the PlayLink SDK.
     */
    public abstract PSDomainPayments getDomainPayments();

    /**
     * Retrieves the {@link PSDomainPackageManagement} that provides access to package-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainPackageManagement} managed by the PlayLink SDK.
     */
    public abstract PSDomainPackageManagement getDomainPackageManagment();

    /**
     * Retrieves the {@link PSDomainRewards} that provides access to the rewards-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainRewards} managed by the PlayLink SDK.
     */
    public abstract PSDomainRewards getDomainRewards();

    /**
     * Retrieves the {@link PSDomainUserConsent} that provides access to the user-consent-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainUserConsent} managed by the PlayLink SDK.
     */
    public abstract PSDomainUserConsent getDomainUserConsent();

    /**
     * Retrieves the {@link PSDomainAdsModule} that provides access to the ads-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainAdsModule} managed by the PlayLink SDK.
     */
    public abstract PSDomainAdsModule getDomainAds();

    /**
     * Retrieves the {@link PSDomainMaxMediationModule} that provides access to the max-mediation-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainMaxMediationModule} managed by the PlayLink SDK.
     */
    public abstract PSDomainMaxMediationModule getDomainMaxMediation();

    /**
     * Retrieves the {@link PSDomainCrossPromoModule} that provides access to the cross promo-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCrossPromoModule} managed by the PlayLink SDK.
     */
    public abstract PSDomainCrossPromoModule getDomainCrossPromo();

    /** Features registered with the SDK, mapped by their feature type. **/
    public HashMap<PSFeatureType, PSFeature> mLinkedFeatures;

    /**
     * Retrieves the {@link PSDomainCustomerSupport} that provides access to the customer support-related functionality of the PlayLink SDK.
     *
     * @return An instance of {@link PSDomainCustomerSupport} managed by the PlayLink SDK.
     */
    public abstract PSDomainCustomerSupport getDomainCustomerSupport();
}
