/*
 * Holds the single SDK manager, which owns the domain-logic objects and services supplied by
 * PSPlaylinkComponentsInjector and hands them out through the public domain getters.
 * internalInstance must run first to build and publish the singleton, because getInstance only
 * returns it and throws until then. Many domain getters ask the authentication logic whether the
 * SDK was initialized and return either the real logic object or a freshly built stub. Linkable
 * features (ads, cross promo, max mediation, payments, customer support) are looked up by type in
 * the linked-features map. Activation copies the options, picks one network environment for the
 * network and BI services, stores the options, registers listeners and delegates to
 * authentication.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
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
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.exceptions.PSException;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.stubs.StubAds;
import com.jalriria.playlinksdk.stubs.StubAdvertisement;
import com.jalriria.playlinksdk.stubs.StubCrossPromo;
import com.jalriria.playlinksdk.stubs.StubCustomer;
import com.jalriria.playlinksdk.stubs.StubCustomerSupport;
import com.jalriria.playlinksdk.stubs.StubECommerce;
import com.jalriria.playlinksdk.stubs.StubGaming;
import com.jalriria.playlinksdk.stubs.StubIdentity;
import com.jalriria.playlinksdk.stubs.StubMaxMediation;
import com.jalriria.playlinksdk.stubs.StubMyVIP;
import com.jalriria.playlinksdk.stubs.StubPackageManagement;
import com.jalriria.playlinksdk.stubs.StubPayments;
import com.jalriria.playlinksdk.stubs.StubRewards;
import com.jalriria.playlinksdk.stubs.StubUserConsent;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisement;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttribution;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthentication;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCoupon;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.domain_logic.data_module.PSDomainLogicDataModule;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerce;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGaming;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentity;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitor;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIP;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotifications;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagement;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewards;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.psvm_core.PSServiceVMCore;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.ObjectUtilities;

import java.util.Date;
import java.util.HashMap;

/**
 * Builds on PSPlaylinkManagerCompact, whose mLinkedFeatures map this class sets to a fresh HashMap
 * in its constructor and reads through getLinkedFeatures in the linkable-feature getters.
 */
public class PSPlaylinkManager extends PSPlaylinkManagerCompact {

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "PlaylinkSDK";
    /**
     * Key under which activation stores its start time, as an ISO 8601 string, in the in-memory
     * key-value store.
     */
    public static final String STARTUP_TIMESTAMP_KEY = "bi_startup_key";
    /**
     * Stays null until internalInstance runs with a non-null context, and getInstance throws while
     * it is null.
     */
    public static volatile PSPlaylinkManager sInstance;
    /**
     * Null until activation stores its copy of the options, and set back to null by reset in
     * Development; getEnvironment and getLogLevel fall back to defaults while it is null.
     */
    public PSActivationOptions mOptions = null;

    // Domains
    public PSDomainLogicAdvertisement mDomainLogicAdvertisement = null;
    /**
     * Domain-logic fields are filled through the setters below and are not checked for null
     * anywhere in this class, so a getter hands back null for any field that was never injected.
     */
    public PSDomainLogicAppInformation mDomainLogicAppInformation = null;
    public PSDomainLogicAttribution mDomainLogicAttribution;
    public PSDomainLogicAuthentication mDomainLogicAuthentication = null;
    public PSDomainLogicCoupon mDomainLogicCoupon = null;
    public PSDomainLogicCustomer mDomainLogicCustomer = null;
    public PSDomainLogicGaming mDomainLogicGaming = null;
    public PSDomainLogicMyVIP mDomainLogicMyVIP = null;
    public PSDomainLogicECommerce mDomainLogicECommerce = null;
    public PSDomainLogicRewards mDomainLogicRewards = null;
    public PSDomainLogicNotifications mDomainLogicNotifications = null;
    public PSDomainLogicIdentity mDomainLogicIdentity = null;
    public PSDomainLogicLifecycleMonitor mDomainLogicLifecycleMonitor = null;
    public PSDomainLogicPackageManagement mDomainLogicPackageManagment;
    public PSDomainLogicUserConsent mDomainLogicUserConsent;
    public PSDomainLogicDataModule mDomainLogicDataModule = null;

    // Service
    public PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform = null;
    /**
     * Service fields follow the same pattern: assigned through setters and returned as they are by
     * the getters.
     */
    public PSServiceDeviceInformation mServiceDeviceInformation;
    public PSServiceEventBus mServiceEventBus;
    public PSNetworkService mServiceNetwork;
    public PSServicePersistence mServicePersistence;
    public PSNetworkCookieJar mServiceCookieJar;
    public PSServiceUser mServiceUser;
    public PSServiceVMCore mServiceVMCore;
    public PSServiceBi mServiceBi;

    // Singleton code...
    private PSPlaylinkManager() {
        // The map starts empty, so each linkable-feature getter returns its stub until an entry
        // keyed by the matching PSFeatureType is added.
        mLinkedFeatures = new HashMap<>();
    }

    /**
     * The lock covers only the null check; once internalInstance has published the manager, this
     * returns it, and before that it throws so no caller can reach a domain before the init
     * provider has run.
     */
    public static PSPlaylinkManager getInstance() {
        synchronized (PSPlaylinkManager.class) {
            if (sInstance == null) {
                throw new IllegalStateException("PSPlaylinkManager is not initialized, Make sure PSPlaylinkInitProvider onCreate method is called");
            }
        }
        return sInstance;
    }

    /**
     * Used by getEnvironment and getLogLevel; may return null before activation or after reset.
     */
    private PSActivationOptions getOptions() {
        return mOptions;
    }

    /**
     * Double-checked creation: the volatile field lets the unsynchronized first check see a fully
     * published instance. Components are injected inside the lock before sInstance is assigned, so
     * no second instance is built and no thread reads a partly built one. A null context returns
     * null without creating anything.
     */
    public static PSPlaylinkManager internalInstance(Context context) {
        // A null context returns null even when an instance already exists, so callers of this
        // method must check the result.
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            synchronized (PSPlaylinkManager.class) {
                if (sInstance == null) {
                    PSPlaylinkManager instance = new PSPlaylinkManager();
                    // If injectComponents throws, sInstance stays null and the next call starts
                    // again from a new manager.
                    PSPlaylinkComponentsInjector.injectComponents(instance, context);
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * Logs at error level on every null, so getEnvironment and getLogLevel write this error each
     * time they run while no options are stored.
     */
    private static boolean isObjectNotNull(Object object) {
        if (object != null) {
            return true;
        }
        Log.e(TAG, "PlaylinkSDK error, object value should not be null");
        return false;
    }

    /**
     * Private; activation passes its copy of the options and reset passes null.
     */
    private void setActivationOptions(PSActivationOptions options) {
        mOptions = options;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    // PUBLIC SHARED CODE
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void activateWithOptionsAndStateListener(PSActivationOptions options, PlayLinkSDK.ActivationStateListener listener,
                                             PlayLinkSDK.AttributionListener attributionListener,
                                             PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener,
                                             PlayLinkSDK.DeviceAttributionInfoListener deviceAttributionListener) {
        // Both early exits report failure through the listener rather than throwing, so listener
        // must not be null here.
        if (getDomainLogicAuthentication().isActivationInProgress()) {
            Log.d(TAG, "Activation already in progress");
            listener.onFailure(new PSAuthenticationError("Activation already in progress", null));
            return;
        }

        if (getDomainLogicAuthentication().getActivationState()) {
            Log.d(TAG, "Playlink SDK already activated");
            listener.onFailure(new PSAuthenticationError("PlaylinkSDK already activated", null));
            return;
        }

        // The stored options and the options handed to authentication come from two separate
        // deepCopy calls rather than from the caller's object, while the environment choice below
        // still reads the caller's original options.
        final PSActivationOptions optionsCopy = (PSActivationOptions) ObjectUtilities.deepCopy(options);
        final PSActivationOptions optionsCopyForAuth = (PSActivationOptions) ObjectUtilities.deepCopy(options);

        // Development is used only when the manifest flag is on and the options ask for
        // Development; every other case falls to Production. For example, flag off with
        // Development options gives Production, and flag on with Production options gives
        // Production too. Network and BI services always receive the same value.
        if (getServiceNetwork().getPSEnvFromManifest()) {
            if (options.getEnvironment() == PSEnvironment.Development) {
                getServiceNetwork().setNetworkEnvironment(options.getEnvironment());
                getServiceBi().setNetworkEnvironment(options.getEnvironment());
            } else {
                getServiceNetwork().setNetworkEnvironment(PSEnvironment.Production);
                getServiceBi().setNetworkEnvironment(PSEnvironment.Production);
            }
        } else {
            getServiceNetwork().setNetworkEnvironment(PSEnvironment.Production);
            getServiceBi().setNetworkEnvironment(PSEnvironment.Production);
        }

        // 1. Set activation options
        setActivationOptions(optionsCopy);
        // Deeplink and device-attribution listeners go to the content delivery module, not to
        // authentication, and are registered before the authentication call starts.
        getModuleContentDeliveryPlatform().setDeeplinkResponseListener(deeplinkResponseListener);
        getModuleContentDeliveryPlatform().setDeviceAttributionInfoListener(deviceAttributionListener);
        // 2. Activate the SDK
        getDomainLogicAuthentication().activateWithOptionsAndStateListener(optionsCopyForAuth, listener, attributionListener);
        // The timestamp is written after the authentication call returns; an
        // UnsupportedObjectException from the store is printed and swallowed, so the method still
        // returns normally, just without a startup entry.
        try {
            // records the activation time in the in-memory store
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(STARTUP_TIMESTAMP_KEY, DateUtilities.getISO8601StringFromTimestamp(new Date()));
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    @Override
    public PSDomainAdvertisement getDomainAdvertisement() {
        // Before initialization each call builds a new stub, so two calls return different
        // objects; after it, the injected logic object is returned.
        if (wasInitialized()) {
            return getDomainLogicAdvertisement();
        }
        return new StubAdvertisement();
    }

    @Override
    public PSDomainAdsModule getDomainAds() {
        // The linked-features map is consulted only after initialization; before that the caller
        // gets a new StubAds.
        if (wasInitialized()) {
            HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();
            PSFeature adsFeature = features.get(PSFeatureType.Ads);

            try {
                // The feature's own type is checked as well as its key, so an entry stored under
                // Ads that reports another type is rejected. The PSException is thrown and caught
                // right here only to log its message at debug level and fall through to the stub;
                // it never reaches the caller.
                if (adsFeature == null || adsFeature.getType() != PSFeatureType.Ads) {
                    throw new PSException("Linkable feature: Ads module is unavailable, please check that the system was connected correctly");
                }
                return (PSDomainAdsModule) adsFeature;
            } catch (PSException exception) {
                Log.d(TAG, exception.getMessage());
            }
        }
        return new StubAds();
    }

    @Override
    public PSDomainLogicAppInformation getDomainAppInformation() {
        // Returned with no initialization gate and no stub, so the installation-listener methods
        // work before activation but rely on the injector having set this field.
        return mDomainLogicAppInformation;
    }

    @Override
    public PSDomainAttribution getDomainAttribution() {
        // Attribution, authentication, coupon, data module, lifecycle monitor and notifications
        // are likewise returned directly, with no initialization check and no stub.
        return getDomainLogicAttribution();
    }

    @Override
    public PSDomainAuthentication getDomainAuthentication() {
        return getDomainLogicAuthentication();
    }

    @Override
    public PSDomainCoupon getDomainCoupon() {
        return getDomainLogicCoupon();
    }

    @Override
    public PSDomainCrossPromoModule getDomainCrossPromo() {
        if (wasInitialized()) {
            Log.d(TAG, "getDomainCrossPromo playlink manager was initialized true: ");
            HashMap<PSFeatureType, PSFeature> features =  getLinkedFeatures();
            // Same type-checked lookup as getDomainAds, with a debug log on entry; a missing or
            // mistyped entry gives a new StubCrossPromo.
            PSFeature crossPromo = features.get(PSFeatureType.CrossPromo);

            try {
                if (crossPromo == null || crossPromo.getType() != PSFeatureType.CrossPromo) {
                    throw new PSException("Linkable feature: Cross promo is unavailable, please check that the system was connected correctly");
                }
                return (PSDomainCrossPromoModule) crossPromo;
            } catch (PSException exception) {
                Log.d(TAG, exception.getMessage());
            }
        }
        return new StubCrossPromo();
    }

    @Override
    public PSDomainCustomer getDomainCustomer() {
        // Before initialization the stub is built around the real customer logic, unlike the other
        // stubs here, which take no arguments.
        if (wasInitialized()) {
            return getDomainLogicCustomer();
        }
        return new StubCustomer(getDomainLogicCustomer());
    }

    @Override
    public PSDomainCustomerSupport getDomainCustomerSupport() {
        // Unlike the other linked-feature getters, this one skips the wasInitialized check, so a
        // registered customer-support feature is returned even before activation; a missing or
        // mistyped entry yields StubCustomerSupport.
        HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();
        PSFeature domainCustomerSupport = features.get(PSFeatureType.CustomerSupport);
        try {
            if (domainCustomerSupport == null || domainCustomerSupport.getType() != PSFeatureType.CustomerSupport) {
                throw new PSException("Linkable feature: Customer support is unavailable, please check that the system was connected correctly");
            }
            return (PSDomainCustomerSupport) domainCustomerSupport;
        } catch (PSException exception) {
            Log.d(TAG, exception.getMessage());
        }
        return new StubCustomerSupport();
    }

    @Override
    public PSDomainDataModule getDomainDataModule() {return getDomainLogicDataModule();}

    @Override
    public PSDomainECommerce getDomainECommerce() {
        if (wasInitialized()) {
            return getDomainLogicECommerce();
        }
        return new StubECommerce();
    }

    @Override
    public PSDomainGaming getDomainGaming() {
        if (wasInitialized()) {
            return getDomainLogicGaming();
        }
        return new StubGaming();
    }

    @Override
    public PSDomainIdentity getDomainIdentity() {
        if (wasInitialized()) {
            return getDomainLogicIdentity();
        }
        return new StubIdentity();
    }

    @Override
    public PSDomainLifecycleMonitor getDomainLifecycleMonitor() {
        return getDomainLogicLifecycleMonitor();
    }

    @Override
    public PSDomainMaxMediationModule getDomainMaxMediation() {
        if (wasInitialized()) {
            Log.d(TAG, "getDomainMaxMediation playlink manager was initialized true: ");
            HashMap<PSFeatureType, PSFeature> features =  getLinkedFeatures();
            // Same pattern as cross promo, keyed by MaxMediation.
            PSFeature maxMediation = features.get(PSFeatureType.MaxMediation);

            try {
                if (maxMediation == null || maxMediation.getType() != PSFeatureType.MaxMediation) {
                    throw new PSException("Linkable feature: Max Mediation is unavailable, please check that the system was connected correctly");
                }
                return (PSDomainMaxMediationModule) maxMediation;
            } catch (PSException exception) {
                Log.d(TAG, exception.getMessage());
            }
        }
        return new StubMaxMediation();
    }

    @Override
    public PSDomainMyVIP getDomainMyVIP() {
        if (wasInitialized()) {
            return getDomainLogicMyVIP();
        }
        return new StubMyVIP();
    }

    @Override
    public PSDomainNotifications getDomainNotifications() {
        return getDomainLogicNotifications();
    }

    @Override
    public PSDomainPayments getDomainPayments() {
        // Payments come from the linked-features map, not from a domain-logic field; for example,
        // before activation or with no Payments entry the caller gets a new StubPayments.
        if (wasInitialized()) {
            HashMap<PSFeatureType, PSFeature> features = getLinkedFeatures();
            PSFeature paymentsModule = features.get(PSFeatureType.Payments);

            try {
                if (paymentsModule == null || paymentsModule.getType() != PSFeatureType.Payments) {
                    throw new PSException("Linkable feature: Payments is unavailable, please check that the system was connected correctly");
                }
                return (PSDomainPayments) paymentsModule;
            } catch (PSException exception) {
                Log.d(TAG, exception.getMessage());
            }
        }

        return new StubPayments();
    }

    @Override
    public PSDomainRewards getDomainRewards() {
        if (wasInitialized()) {
            return getDomainLogicRewards();
        }
        return new StubRewards();
    }

    @Override
    public PSDomainPackageManagement getDomainPackageManagment() {
        if (wasInitialized()) {
            return getDomainLogicPackageManagment();
        }
        return new StubPackageManagement();
    }

    @Override
    public PSDomainUserConsent getDomainUserConsent() {
        if (wasInitialized()) {
            return getDomainLogicUserConsent();
        }
        return new StubUserConsent();
    }

    @Override
    public PSEnvironment getEnvironment() {
        // isObjectNotNull runs first, so before activation it logs an error even though the
        // fallback is the expected result. Both conditions must hold to read the stored value:
        // with options stored but wasInitialized false, DEFAULT_ENVIRONMENT is returned, not the
        // stored environment.
        PSActivationOptions options = getOptions();
        if (isObjectNotNull(options) && wasInitialized()) {
            return options.getEnvironment();
        }
        return PSActivationOptions.DEFAULT_ENVIRONMENT;
    }

    @Override
    public PlayLinkSDK.InstallationListener getInstallationListener() {
        // Has no null check, so it throws NullPointerException if the app-information logic was
        // never injected.
        return getDomainAppInformation().getAppInformationListener();
    }

    @Override
    public PSLogLevel getLogLevel() {
        // Mirrors getEnvironment: the stored log level is used only when options exist and
        // authentication reports initialized, otherwise DEFAULT_LOG_LEVEL.
        PSActivationOptions options = getOptions();
        if (isObjectNotNull(options) && wasInitialized()) {
            return options.getLogLevel();
        }
        return PSActivationOptions.DEFAULT_LOG_LEVEL;
    }

    @Override
    public String getLibraryVersion() {
        return "1.4.0.2114";
    }

    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        // Delegates straight to the authentication logic with no initialization gate.
        return getDomainLogicAuthentication().getUserCredentials();
    }

    @Override
    public void postLifeCycleOnPauseEvent() {
        // No-op on Android
    }

    @Override
    public void postLifeCycleOnResumeEvent() {
        // No-op on Android
    }

    @Override
    public void requestAdvertisingIdentifierUpdate() {
        // No-op on Android
    }

    @Override
    public void reset() {
        // Acts only when getEnvironment reports Development, which needs stored options and a
        // completed initialization; in any other environment nothing is changed. Options are
        // cleared first, so any getEnvironment call after this returns the default.
        if (getEnvironment() == PSEnvironment.Development) {
            setActivationOptions(null);
            getDomainLogicAuthentication().setActivationState(false);
            getModuleContentDeliveryPlatform().reset();
            getServiceEventBus().reset();
            getServicePersistence().clearAllStores();
        }
    }

    @Override
    public void setInstallationListener(PlayLinkSDK.InstallationListener listener) {
        // The listener is kept on the app-information logic, the same object
        // getInstallationListener reads from.
        getDomainAppInformation().setAppInformationListener(listener);
    }

    @Override
    public boolean wasInitialized() {
        // The initialization gates in this class come down to this call, so the authentication
        // logic must be injected before any gated getter runs, or a NullPointerException results.
        return getDomainLogicAuthentication().wasInitialized();
    }

    // Domain Logics
    public PSDomainLogicAdvertisement getDomainLogicAdvertisement() {
        // The getDomainLogic* getters return the injected field as it is, bypassing the
        // initialization gate and stubs, so internal code gets null where nothing was injected.
        return mDomainLogicAdvertisement;
    }

    public PSDomainLogicAttribution getDomainLogicAttribution() {return mDomainLogicAttribution;}

    public PSDomainLogicAuthentication getDomainLogicAuthentication() {
        return mDomainLogicAuthentication;
    }

    public PSDomainLogicCoupon getDomainLogicCoupon() {
        return mDomainLogicCoupon;
    }

    public PSDomainLogicCustomer getDomainLogicCustomer() {
        return mDomainLogicCustomer;
    }

    public PSDomainLogicDataModule getDomainLogicDataModule() {return mDomainLogicDataModule;}

    public PSDomainLogicECommerce getDomainLogicECommerce() {
        return mDomainLogicECommerce;
    }

    public PSDomainLogicGaming getDomainLogicGaming() {
        return mDomainLogicGaming;
    }

    public PSDomainLogicIdentity getDomainLogicIdentity() {
        return mDomainLogicIdentity;
    }

    public PSDomainLogicLifecycleMonitor getDomainLogicLifecycleMonitor() {
        return mDomainLogicLifecycleMonitor;
    }

    public PSDomainLogicMyVIP getDomainLogicMyVIP() {
        return mDomainLogicMyVIP;
    }

    public PSDomainLogicNotifications getDomainLogicNotifications() {
        return mDomainLogicNotifications;
    }

    public PSDomainLogicRewards getDomainLogicRewards() {
        return mDomainLogicRewards;
    }

    public PSDomainLogicPackageManagement getDomainLogicPackageManagment() {
        return mDomainLogicPackageManagment;
    }

    public PSDomainLogicUserConsent getDomainLogicUserConsent() {
        return mDomainLogicUserConsent;
    }

    // Setters/getters
    public PSModuleContentDeliveryPlatform getModuleContentDeliveryPlatform() {
        return mModuleContentDeliveryPlatform;
    }

    /**
     * Service getters also return raw fields; activation uses the network, BI and persistence
     * services plus the content delivery module, and reset also uses the event bus.
     */
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    public PSNetworkCookieJar getServiceCookieJar() {
        return mServiceCookieJar;
    }

    public PSServiceDeviceInformation getServiceDeviceInformation() {
        return mServiceDeviceInformation;
    }

    public PSServiceEventBus getServiceEventBus() {
        return mServiceEventBus;
    }

    public PSNetworkService getServiceNetwork() {
        return mServiceNetwork;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    public PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    public PSServiceVMCore getServiceVMCore() {
        return mServiceVMCore;
    }

    public void setDomainLogicAdvertisement(PSDomainLogicAdvertisement domainLogic) {
        // Setters are plain assignments with no null check or locking; the injector runs while the
        // manager is still local to internalInstance, before it is published as sInstance.
        mDomainLogicAdvertisement = domainLogic;
    }

    public void setDomainLogicAppInformation(PSDomainLogicAppInformation domainLogic) {
        mDomainLogicAppInformation = domainLogic;
    }

    public void setDomainLogicAttribution(PSDomainLogicAttribution mDomainLogicAttribution) {this.mDomainLogicAttribution = mDomainLogicAttribution;}

    public void setDomainLogicAuthentication(PSDomainLogicAuthentication domainLogic) {
        mDomainLogicAuthentication = domainLogic;
    }

    public void setDomainLogicCoupon(PSDomainLogicCoupon domainLogic) {
        mDomainLogicCoupon = domainLogic;
    }

    public void setDomainLogicCustomer(PSDomainLogicCustomer domainLogic) {
        mDomainLogicCustomer = domainLogic;
    }

    public void setDomainLogicDataModule(PSDomainLogicDataModule domainLogic) {mDomainLogicDataModule = domainLogic;}

    public void setDomainLogicECommerce(PSDomainLogicECommerce domainLogic) {
        mDomainLogicECommerce = domainLogic;
    }

    public void setDomainLogicGaming(PSDomainLogicGaming domainLogic) {
        mDomainLogicGaming = domainLogic;
    }

    public void setDomainLogicIdentity(PSDomainLogicIdentity domainLogic) {
        mDomainLogicIdentity = domainLogic;
    }

    public void setDomainLogicLifecycleMonitor(PSDomainLogicLifecycleMonitor domainLogic) {
        mDomainLogicLifecycleMonitor = domainLogic;
    }

    public void setDomainLogicMyVIP(PSDomainLogicMyVIP domainLogic) {
        mDomainLogicMyVIP = domainLogic;
    }

    public void setDomainLogicNotifications(PSDomainLogicNotifications domainLogic) {
        mDomainLogicNotifications = domainLogic;
    }

    public void setDomainLogicPackageManagment(PSDomainLogicPackageManagement domainLogic) {mDomainLogicPackageManagment = domainLogic;}

    public void setDomainLogicRewards(PSDomainLogicRewards domainLogic) {
        mDomainLogicRewards = domainLogic;
    }

    public void setDomainLogicUserConsent(PSDomainLogicUserConsent domainLogic) {mDomainLogicUserConsent = domainLogic;}

    public void setModuleContentDeliveryPlatform(PSModuleContentDeliveryPlatform contentDeliveryPlatform) {
        mModuleContentDeliveryPlatform = contentDeliveryPlatform;
    }

    public void setServiceBi(PSServiceBi psServiceBi) {
        mServiceBi = psServiceBi;
    }

    public void setServiceCookieJar(PSNetworkCookieJar cookieJar) {
        mServiceCookieJar = cookieJar;
    }

    public void setServiceDeviceInformation(PSServiceDeviceInformation serviceDeviceInformation) {
        mServiceDeviceInformation = serviceDeviceInformation;
    }

    public void setServiceEventBus(PSServiceEventBus serviceEventBus) {
        mServiceEventBus = serviceEventBus;
    }

    public void setServiceNetwork(PSNetworkService serviceNetwork) {
        mServiceNetwork = serviceNetwork;
    }

    public void setServicePersistence(PSServicePersistence servicePersistence) {
        mServicePersistence = servicePersistence;
    }

    public void setServiceUser(PSServiceUser serviceUser) {
        mServiceUser = serviceUser;
    }

    public void setServiceVMCore(PSServiceVMCore serviceVMCore) {
        mServiceVMCore = serviceVMCore;
    }

}
