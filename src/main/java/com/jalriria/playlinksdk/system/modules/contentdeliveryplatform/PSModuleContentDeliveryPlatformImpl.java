package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MPReceiver;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Product;
import com.mparticle.commerce.TransactionAttributes;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.MParticleUser;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;
import com.mparticle.networking.DomainMapping;
import com.mparticle.networking.NetworkOptions;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.user.PSCDPUserImpl;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This Class represents an implementation of the PSModuleContentDeliveryPlatform.
 *
 */

public class PSModuleContentDeliveryPlatformImpl implements PSModuleContentDeliveryPlatform, PSModuleContentDeliveryPlatformDeepLinkHandler.Delegate {

    private static final String TAG = "PlaylinkSDK PSModuleContentDeliveryPlatformImpl";
    private static final String MParticleKey    = "PS_PlayLink_MParticleKey";
    private static final String MParticleSecret = "PS_PlayLink_MParticleSecret";

    // Context and State Flags
    public final Context mContext;
    public volatile boolean mDidInitialize;
    public volatile boolean mUserLoggedIn;
    public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;

    // variables for storing and handling data and services.
    public final PSServiceEventBus mEventBusService;
    public final PSServiceDeviceInformation mServiceDeviceInformation;

    public final Handler mMainHandler;

    // variables for storing data temporarily
    public PSActivationOptions optionsTemp;
    public PlayLinkSDK.ActivationStateListener activationStateListenerTemp;
    public PlayLinkSDK.AttributionListener attributionListenerTemp;
    public String apiKeyTemp;
    public String apiSecretTemp;

    // Object Handlers
    public PSModuleContentDeliveryPlatformDeepLinkHandler mDeeplinkHandler;
    public PSModuleContentDeliveryPlatformDeviceAttributionHandler mDeviceAttributionHandler;
    public PSAttributionServiceHandler mAttributionHandler;
    public HashMap<String, String> mDeepLinkPayload;

    // variable to store user data
    public PSCDPUser mCurrentUser;
    public PSExternalModuleWrapperBraze mPSExternalModuleWrapperBraze;

    public PSNetworkService mNetworkService;
    public PSServicePersistence mServicePersistence;
    public static final String EXCLUDE_USER_ATT_CHANGE_KEY = "excludeUserAttributeChangeEvent";

    public boolean mParticleExcludeAllFilterList;
    public ArrayList<String> mParticleFilterList;
    public Set<String> mUserAttributeFilter;
    public Set<String> mParticleShouldUploadEventFilterList;

    public static class Defaults {
        public static final PSEnvironment environment = PSActivationOptions.DEFAULT_ENVIRONMENT;
        public static final PSLogLevel logLevel = PSActivationOptions.DEFAULT_LOG_LEVEL;
        public static final String dataPlanId = "playlink_1_0_data_plan";
        public static final Integer dataPlanVersion = 1;
        public static final int uploadInterval = 60;
    }

    public static class Utility {

        public static class Converters {

            /**
             * Any value other than Development or Production maps to AutoDetect. A null value
             * throws in the switch.
             */
            public static MParticle.Environment convert(PSEnvironment environment) {
                switch (environment) {
                    case Development: return MParticle.Environment.Development;
                    case Production: return MParticle.Environment.Production;
                }
                return MParticle.Environment.AutoDetect;
            }

            public static MParticle.LogLevel convert(PSLogLevel logLevel) {
                switch (logLevel) {
                    case None: return MParticle.LogLevel.NONE;
                    case Error:
                    case Assert: return MParticle.LogLevel.ERROR;
                    case Warning: return MParticle.LogLevel.WARNING;
                    case Info: return MParticle.LogLevel.INFO;
                    case Verbose: return MParticle.LogLevel.VERBOSE;
                }
                // Any value not listed falls back to DEBUG.
                return MParticle.LogLevel.DEBUG;
            }

            /**
             * AppleID, the guest id and PlayerID map to the generic Other, Other2 and Other3
             * types, and the reverse converter depends on exactly this mapping. Unmapped types
             * return null.
             */
            public static MParticle.IdentityType convert(PSUserIdentityType type) {
                switch (type) {
                    case AppleID: return MParticle.IdentityType.Other;
                    case FacebookID: return MParticle.IdentityType.Facebook;
                    case GoogleID: return MParticle.IdentityType.Google;
                    case JalriRiaGuestID: return MParticle.IdentityType.Other2;
                    case Email: return MParticle.IdentityType.Email;
                    case PhoneNumber: return MParticle.IdentityType.MobileNumber;
                    case PlayerID: return MParticle.IdentityType.Other3;
                    case PSUserIdentityTypeJalriria: return MParticle.IdentityType.CustomerId;
                }
                return null;
            }

            public static PSUserIdentityType convert(MParticle.IdentityType type) {
                switch (type) {
                    case Other: return PSUserIdentityType.AppleID;
                    case Facebook: return PSUserIdentityType.FacebookID;
                    case Google: return PSUserIdentityType.GoogleID;
                    case Other2: return PSUserIdentityType.JalriRiaGuestID;
                    case Email: return PSUserIdentityType.Email;
                    case MobileNumber: return PSUserIdentityType.PhoneNumber;
                    case Other3: return PSUserIdentityType.PlayerID;
                    case CustomerId: return PSUserIdentityType.PSUserIdentityTypeJalriria;
                }
                return null;
            }

            public static PSUserIdentityCredentials convert(MParticleUser user) {
                PSUserIdentityCredentials newCredentials = PSUserIdentityCredentials.newIdentity();
                Map<MParticle.IdentityType, String> userIdentities = user.getUserIdentities();

                for(Map.Entry<MParticle.IdentityType, String> entry : userIdentities.entrySet()) {
                    // Email goes to the dedicated email field. Other identities whose type has no
                    // mapping are added under a null type.
                    if(entry.getKey() == MParticle.IdentityType.Email) {
                        newCredentials.setEmailAddress(entry.getValue());
                    }
                    else {
                        PSUserIdentityType identityType = convert(entry.getKey());
                        newCredentials.addUserIdentityOfType(identityType, entry.getValue());
                    }
                }

                return newCredentials;
            }
        }

        public static MParticle.Environment environmentFromOptions(PSActivationOptions options) {
            PSEnvironment psEnvironment = options.getEnvironment();
            if(psEnvironment == null)
                return Converters.convert(Defaults.environment);
            return Converters.convert(psEnvironment);
        }

        public static MParticle.LogLevel logLevelFromOptions(PSActivationOptions options) {
            PSLogLevel psLogLevel = options.getLogLevel();
            if(psLogLevel == null)
                return Converters.convert(Defaults.logLevel);
            return Converters.convert(psLogLevel);
        }

        /**
         * A null operating system option throws in the switch.
         */
        public static MParticle.OperatingSystem operatingSystemFromOptions(PSActivationOptions options, boolean isRunningOnAmazon) {
            switch (options.getOperatingSystem()) {
                case AutoDetect:
                    if(isRunningOnAmazon) {
                        return MParticle.OperatingSystem.FIRE_OS;
                    }
                    else {
                        return MParticle.OperatingSystem.ANDROID;
                    }
                case FireOS: return MParticle.OperatingSystem.FIRE_OS;
                case Android:
                default:
                    return MParticle.OperatingSystem.ANDROID;

            }
        }
    }

    // MARK:  - Life Cycle And Setup

    /**
     * The Setup for our mParticle module
     * @param context Application context, usually the Application Context object
     */
    public PSModuleContentDeliveryPlatformImpl(Context context, PSServiceEventBus eventBusService, PSServiceDeviceInformation serviceDeviceInformation, PSNetworkService networkService, PSServicePersistence servicePersistence) {
        mContext = context;
        mDidInitialize = false;
        mUserLoggedIn = false;
        mEventBusService = eventBusService;
        mServiceDeviceInformation = serviceDeviceInformation;
        mDeepLinkPayload = null;
        mMainHandler = new Handler(Looper.getMainLooper());
        // The deep link handler starts with no callback. Until one is set, stored payloads wait.
        mDeeplinkHandler = new PSModuleContentDeliveryPlatformDeepLinkHandler(null, getEventBusService(), this);
        mDeviceAttributionHandler = new PSModuleContentDeliveryPlatformDeviceAttributionHandler(null);
        mNetworkService = networkService;
        mServicePersistence = servicePersistence;

        mPSExternalModuleWrapperBraze = new PSExternalModuleWrapperBraze(context);
        mParticleFilterList = new ArrayList<>();
        mUserAttributeFilter = new HashSet<>();
        mParticleShouldUploadEventFilterList = new HashSet<>();
        registerToEventBusEvents();
    }

    /**
     * Activates the module with the CDP credentials found in the options
     */
    @Override
    public void activateWithOptionsAndStateListener(final PSActivationOptions options, final PlayLinkSDK.ActivationStateListener listener, PlayLinkSDK.AttributionListener attributionListener) {

        HashMap<String, String> cdpCredentials = options.getServicesCredentials().get(PSSupportedServices.CDP);
        setActiveFeatures(options.getActiveFeatures());

        // Built before the credential checks, so it exists even when activation fails.
        mAttributionHandler = new PSAttributionServiceHandler(mContext, options.getActiveFeatures());

        if(mPSExternalModuleWrapperBraze !=null)
            mPSExternalModuleWrapperBraze.updateContext(mContext);

        // Each failure path clears the initialized flag and reports to the listener, if there is
        // one, before returning. The mParticle start is reached only with a non-null, non-empty
        // key and secret.
        if(!isObjectNotNull(cdpCredentials))
        {
            // Already deactivated? activate does nothing
            setDidInitialize(false);

            if(listener!=null)
            {
                PSAuthenticationError error = new PSAuthenticationError("Unable to locate CDP credentials in the Options Object. Are you sure you have added the relevant Service Credential information?", 2001);
                listener.onFailure(error);
            }

            return;
        }

        String apiKey = cdpCredentials.get(MParticleKey);
        String apiSecret = cdpCredentials.get(MParticleSecret);

        // These values are stored before validation, so they hold the last attempt even when that
        // attempt fails below.
        apiKeyTemp = apiKey;
        apiSecretTemp = apiSecret;
        optionsTemp = options;
        activationStateListenerTemp = listener;
        attributionListenerTemp = attributionListener;

        // mandatory credential checks for activating the service
        if(!isObjectNotNull(apiKey) || !isObjectNotNull(apiSecret))
        {
            // Already deactivated? activate does nothing
            setDidInitialize(false);

            if(listener!=null)
            {
                PSAuthenticationError error = new PSAuthenticationError("Unable to locate app key or secret key in the Options Object. Are you sure you have added the relevant information?", 2001);
                listener.onFailure(error);
            }

            return;
        }
        else if(apiKey.isEmpty() || apiSecret.isEmpty())
        {
            // Already deactivated? activate does nothing
            setDidInitialize(false);

            if(listener!=null)
            {
                PSAuthenticationError error = new PSAuthenticationError("Invalid Credentials. Please verify that you passed valid arguments for \"app\" and \"secret\" keys.", 2002);
                listener.onFailure(error);
            }

            return;
        }

        startWithAPIKeyApiSecretOptionsListener(apiKey, apiSecret, options, listener, attributionListener);
    }

    public static boolean isObjectNotNull(Object obj) {
        boolean isNotNull = true;
        if (obj == null) {
            isNotNull = false;
            Log.e(TAG,TAG + " error, object value should not be null");
        }
        return isNotNull;
    }

    // Private utility functions for setting up variables.
    private void startWithAPIKeyApiSecretOptionsListener(String apiKey, String apiSecret, PSActivationOptions options, PlayLinkSDK.ActivationStateListener listener, PlayLinkSDK.AttributionListener attributionListener) {

        MParticleOptions.Builder builder = MParticleOptions.builder(getContext());
        builder.environment(Utility.environmentFromOptions(options));
        builder.logLevel(Utility.logLevelFromOptions(options));
        builder.credentials(apiKey, apiSecret);
        builder.androidIdEnabled(true);
        builder.dataplan(Defaults.dataPlanId, Defaults.dataPlanVersion);
        builder.uploadInterval(Defaults.uploadInterval);

        // Only the NewUser auto-login option identifies an anonymous user on start. Otherwise no
        // identify request is set on the builder.
        if (shouldAnonymouslyAutoLogin(options)) {
            builder.identify(IdentityApiRequest.withEmptyUser().build());
        }
        builder.operatingSystem(Utility.operatingSystemFromOptions(options, getServiceDeviceInformation().isRunningOnAmazonOS()));
        builder.identifyTask(activationStateListenerTask(listener));
        builder.attributionListener(createMParticleAttributionListener(attributionListener));
        builder.batchCreationListener(new MParticleOptions.BatchCreationListener() {
            @Override
            public JSONObject onBatchCreated(JSONObject batch) {
                JSONArray msgs = batch.optJSONArray("msgs");
                // Batches without a "msgs" array are returned unchanged.
                if(msgs!=null){
                try {
                   batch.put("msgs", msgs);
                } catch (JSONException jsonException) {
                    Log.e("Tag", jsonException.toString());
                }
                try {
                    // "ast" messages are kept only when flagged with "ifr" or "iu"
                    JSONArray defaultMsgArray = new JSONArray();
                    for (int i = 0; i < msgs.length(); i++) {
                        JSONObject msgs1 = msgs.optJSONObject(i);
                        if(msgs1!=null){
                            String dt = msgs1.optString("dt");
                            // Keeps every message whose "dt" is not "ast". An "ast" message
                            // survives only when its "ifr" or "iu" flag is true, and missing flags
                            // count as false.
                            if (!"ast".equalsIgnoreCase(dt) || msgs1.optBoolean("ifr") || msgs1.optBoolean("iu")) {
                                defaultMsgArray.put(msgs1);
                            }
                        }
                    }
                    // Replaces the original array. Entries that are not JSON objects are dropped
                    // as well.
                    batch.put("msgs", defaultMsgArray);
                } catch (JSONException e) {
                    Log.e("Tag", e.toString());
                }

                }
                return batch;
            }
        });

        PSEnvironment environment = options.getEnvironment();


        // The builder is captured by the callback and finished asynchronously. Any setting added
        // to it after this call may land after build() has already run.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.MparticleDNS).getMParticleDNSConfig(environment, new PSNetworkCallbackListener<String, String, PSDnsConfigurationModel>() {
            @Override
            public void onSuccess(String responseData, String responseHeader, PSDnsConfigurationModel successData) {
                // Runs only when the DNS lookup succeeds. The options are built and mParticle is
                // started only here, so on a lookup failure the SDK does not start and the
                // activation listener is told of the failure.
                NetworkOptions options = NetworkOptions.builder().addDomainMapping(DomainMapping.configMapping(successData.configHost, true).build()).addDomainMapping(DomainMapping.eventsMapping(successData.eventsHost, true).build()).addDomainMapping(DomainMapping.identityMapping(successData.identityHost, true).build()).addDomainMapping(DomainMapping.aliasMapping(successData.aliasHost, true).build()).setPinningDisabledInDevelopment(true).setPinningDisabled(true).build();
                builder.networkOptions(options);
                MParticleOptions mParticleOptions = builder.build();

                startParticleSystem(mParticleOptions);
            }

            @Override
            public void onFailure(String responseData, String responseHeader, PSDnsConfigurationModel errorData) {
                setDidInitialize(false);
                if(listener!=null)
                {
                    listener.onFailure(new PSAuthenticationError("Could not activate SDK due to Third party error, unable to retrieve more information", -1002, null));
                }
            }
        });
    }

    /**
     * Retrieve a Unique Identifier associated with the user for Storage Purposes. If no Identifer is
     * present, the getStorageUserID() method should return an Empty String.
     * @return Unique Identifier associated with the User for Storage Purposes. Should be Empty String When this cannot be Retrieved
     */
    @Override
    public String getStorageUserID() {
        PSCDPUser user = getCurrentUser();
        if(user == null) {
            return "";
        }
        // The numeric mParticle id is returned as a decimal string. An empty string means no user.
        return Long.toString(user.getUserId());
    }

    /**
     * Retrieve Credentials for We are using for identifying the Device to their Marketing or CDP Service.
     *
     * @return PSIdentityCredentials Object
     */
    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        if(isLoggedIn())
        {
            MParticleUser currentUser = getMParticleInstance().Identity().getCurrentUser();
            if(currentUser!=null)
            {
                return Utility.Converters.convert(currentUser);
            }
        }
        return null;
    }

    /**
     * Provides the SDK with a Notification Received from the OS and lets the SDK do what it needs to do with it (i.e. dismiss the notification, etc)
     * @param notification Notification to be Presented
     */
    @Override
    public void notificationReceived(Intent notification) {
        mpReceiver.onReceive(getContext(), notification);
    }

    /**
     * Provides the SDK with a Notification that was presented and can store information to correlate to the Notification. You can use the Received Notification for Storage of information in your SDK.
     * @param notification Notification that is received
     */
    @Override
    public void notificationPresented(Intent notification) {
        getMParticleInstance().logNotificationOpened( notification );
    }

    public void activatePushNotifications(String senderId) {
        getMParticleInstance().Messaging().enablePushNotifications(senderId);
    }
    public void activatePushNotifications(String _CustomBrazeVarName,String deviceToken) {
        getMParticleInstance().logPushRegistration(deviceToken, _CustomBrazeVarName);
        this.mPSExternalModuleWrapperBraze.setDeviceToken(deviceToken);
    }
    public void deactivatePushNotifications() {
        getMParticleInstance().Messaging().disablePushNotifications();
    }


    /**
     * This method should return the Device Identifier used by This SDK. This should usually be the Identifier generated by the Marketing SDK
     * @return String that represents the Device Identifier of the Attribution Service (or an empty string if the Attribution Service is not active s an empty string).
     */
    @Override
    public String attributionDeviceIdentifier() {
        // An Adjust id that is not yet available is returned as an empty string.
        String deviceToken = Adjust.getDefaultInstance().getAdid();
        return deviceToken != null ? deviceToken : "";
    }

    /**
     * This method should return the Network Identifier the Device was Attributred Too by the Marketing or Attribution Service. This could be: Facebook, Google, any another valid Marketing Network.
     * @return String that represents the NetworkID of the Attribution Service (or an empty string if the Attribution Service is not active or was not able to be acquired as an empty string).
     */
    @Override
    public String attributionNetworkID() {
        AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();

        if (attribution == null)
        {
            return "";
        }

        String network = attribution.network;

        if (network == null)
        {
            return "";
        }

        return network;
    }

    /**
     * Only Valid for Mparticle Module
     * Logs a Users Action Events
     * @param event Action Event to Log
     */
    public void handleActionEvent(PSActionEvent event) {
        String eventName = event.getName();

        switch (eventName) {
            case "marketing_email_unsubscribe":
                handleEmailUnsubscribeEvent(event);
                break;
            default:
                break;
        }
    }

    /**
     * Logs eCommerce Events Reported
     * @param event Commerce Event to Log
     */
    public void handleCommerceEvent(PSCommerceEvent event) {
        String eventName = event.getName();
        HashMap<String, String> eventData = event.getAttributes();

        BaseEvent mParticleEvent = null;

        switch (eventName) {
            case "purchase_complete": {
                Product purchaseCompleteProduct = extractProductFromEventData(eventData);
                if(purchaseCompleteProduct != null)
                {
                    // A missing "transactionID" passes null into TransactionAttributes.
                    TransactionAttributes transactionAttributes = new TransactionAttributes(eventData.get("transactionID"));
                    CommerceEvent.Builder builder = new CommerceEvent.Builder("purchase", purchaseCompleteProduct)
                            .transactionAttributes(transactionAttributes);

                    if (eventData.get("currency_type") != null) {
                        builder.currency(eventData.get("currency_type"));
                    }
                    builder.shouldUploadEvent(shouldUploadEvent(event));
                    mParticleEvent = builder.build();

                }
                break;
            }
            case "purchase_attempt": {
                Product puchaseAttemptProduct = extractProductFromEventData(eventData);
                if(puchaseAttemptProduct != null){
                    // A purchase attempt is sent as a "view_detail" commerce action.
                    CommerceEvent.Builder builder = new CommerceEvent.Builder("view_detail", puchaseAttemptProduct);

                    if (eventData.get("currency_type") != null) {
                        builder.currency(eventData.get("currency_type"));
                    }
                    builder.shouldUploadEvent(shouldUploadEvent(event));
                    mParticleEvent = builder.build();
                }
                break;
            }
            case "sale":
                MPEvent.Builder buider = new MPEvent.Builder(event.getName(), MParticle.EventType.Transaction);
                buider.shouldUploadEvent(shouldUploadEvent(event));
                mParticleEvent = buider.build();
                mParticleEvent.setCustomAttributes(eventData);
                break;
            default:
                break;
        }

        // The exclude filters run after the event is built. Unknown event names, or purchase
        // events with an invalid product, produce no event and log nothing.
        if(mParticleEvent != null && shouldSendEventToMparticle(event))
        {
            getMParticleInstance().logEvent(mParticleEvent);
            Log.d(TAG, "Mparticle commerce event SENT: " + event.getName());
        }
    }

    /**
     * Logs General User Defined Events
     * @param event Info Event to Log
     */
    public void handleInfoEvent(PSInfoEvent event) {

        // An event that already opted out of upload stays opted out. The filter list can only turn
        // upload off, never back on.
        if (event.shouldUploadEvent()) {
            event.setShouldUploadEvent(shouldUploadEvent(event));
        }
        // Events that are not uploaded skip the exclude filter, so they are still logged locally.
        if (event.shouldUploadEvent() && !shouldSendEventToMparticle(event))
            return;

        MPEvent mParticleEvent = new MPEvent.Builder(event.getName(), MParticle.EventType.Other)
                .customAttributes(event.getAttributes())
                .shouldUploadEvent(event.shouldUploadEvent())
                .build();
        getMParticleInstance().logEvent(mParticleEvent);
        Log.d(TAG, "MParticle handleInfoEvent event SENT: " + event.getName());
    }

    /**
     * Logs Screen Navigations Events
     * @param navigationEvent Screen Navigation Event
     */
    public void handleNavigationEvent(PSNavigationEvent navigationEvent) {

        Log.d(TAG, "MParticle handleNavigationEvent event SENT: " + navigationEvent.getName());
        getMParticleInstance().logScreen(navigationEvent.getScreenName(), navigationEvent.getAttributes(), shouldUploadEvent(navigationEvent));

    }

    // Forces an upload when the Events feature is active
    public void forceUploadIfPossible()
    {
        if(isFeatureActive(PSFeatureFlags.Events))
        {
            getMParticleInstance().upload();
        }
    }


    /**
     * Determine if this Module is Currently Active. Previously it should be initialized. Some services do not initialize, they just are active after Development Keys are Presented. Some Require Initialziation done by a separate Call. This should reflect the Set Up State Correctly.
     * @return a flag that represents if the SDK is active
     */
    @Override
    public boolean isActive() {
        // Reflects only whether the static mParticle instance exists, not this module's
        // initialized flag.
        if(getMParticleInstance() != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }

    /**
     * Determine if this Module is Currently Initialized. Previously it successfully called initialized or Initialization is not necessary at all.
     * @return flag that represents the SDK is initialized
     */
    @Override
    public boolean isInitialized() {
        return didInitialize();
    }

    /**
     * Used to clear associated data that was stored by this module.
     */
    public synchronized void reset() {
        // Flags are cleared first. After this, isFeatureActive throws until new features are set,
        // because the active feature map becomes null.
        setUserLoggedIn(false);
        setDidInitialize(false);
        resetMParticle();
        setActiveFeatures(null);
    }

    /**
     *
     * @param userCredentials Credentials for the User to Login
     * @param callback Callback Function that Will be Called After Login
     */
    public void loginWithUserCredential(final PSInternalCredentials userCredentials, final PSDomainAuthentication.LoginCallback callback) {
        // when user login switch pull flag soon as possible.
        if(this.mPSExternalModuleWrapperBraze !=null)
        {
            // Braze is deactivated and logged out before the mParticle login starts. The polling
            // runnable below reactivates it only after the ids agree.
            this.mPSExternalModuleWrapperBraze.setIsComponentActive(false);// when user login switch pull flag soon as possible.
            this.mPSExternalModuleWrapperBraze.logout();


            // The guest id is added only when the caller supplied none. Because this sits inside
            // the Braze check, it is skipped when there is no Braze wrapper.
            if(!userCredentials.existsUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID))
            {
                userCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, PlayLinkSDK.customer().getCustomerGuestId() );
            }

        }

        IdentityApiRequest modifyRequest = buildIdentityRequestFromCredentials(userCredentials);
        // Login with the identity request
        getMParticleInstance().Identity().login(modifyRequest
        ).addSuccessListener(loginApiResult ->
        {
            setUserLoggedIn(true);
            MParticleUser user = loginApiResult.getUser();
            PSUserIdentityCredentials credential = Utility.Converters.convert(user);
            mCurrentUser = new PSCDPUserImpl( user );
            mCurrentUser.setUserAttributeFilter(mUserAttributeFilter);
            Singular.setCustomUserId(credential.getUserIdentities().get(PSUserIdentityType.PlayerID));
            getEventBusService().setDelegate(this);
            String supportCode = userCredentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode);
            Log.d(TAG, TAG + " PlayLink SDK - SupportCode: " + supportCode);
            Log.d(TAG, TAG + " PlayLink SDK - Credentials " + credential.getUserIdentities());
            Log.d(TAG, TAG + " PlayLink SDK - Credentials Original " +userCredentials.getUserIdentities());

            callback.onSuccess(credential);

            // new Handler() binds to the looper of the thread running this success listener, so
            // that thread must have a looper.
            Handler handler = new Handler();
            // Now we start checking if Braze already processed the async request
            String finalPlayerID = userCredentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
            Log.d(TAG, TAG + " PlayLink SDK - finalPlayerID " +finalPlayerID);
            final Runnable[] returnRunnable = {null};
            // The runnable stores itself in a one-element array so it can reschedule itself from
            // inside run(). A plain local variable cannot be referenced from its own initializer.
            final Runnable r =
                    returnRunnable[0] =   new Runnable() {
                        @Override
                        public void run() {
                            if (PSModuleContentDeliveryPlatformImpl.this !=null && PSModuleContentDeliveryPlatformImpl.this.isLoggedIn()) {
                                if (PSModuleContentDeliveryPlatformImpl.this.mPSExternalModuleWrapperBraze != null && PSModuleContentDeliveryPlatformImpl.this.mCurrentUser != null) {
                                    // read the user id Braze has and compare it with the player id in mParticle
                                    String brazeUserId = mPSExternalModuleWrapperBraze.readUserId("");
                                    Log.d(TAG, TAG + " PlayLink SDK - brazeUserId:" + brazeUserId);

                                    // both ids have to match the player id that was just logged in,
                                    // otherwise check again later
                                    String mpPlayerId = PSModuleContentDeliveryPlatformImpl.this.mCurrentUser.getUserIdentities().get(MParticle.IdentityType.Other3);
                                    Log.d(TAG, TAG + " PlayLink SDK - mpPlayerId:" + mpPlayerId);
                                    // Both the Braze user id and the mParticle Other3 identity
                                    // (PlayerID) must equal the player id just logged in, ignoring
                                    // case. Until they do, the check repeats every 500 ms, with no
                                    // limit, for as long as the user stays logged in.
                                    if (brazeUserId != null && mpPlayerId != null && brazeUserId.equalsIgnoreCase(finalPlayerID) && mpPlayerId.equalsIgnoreCase(finalPlayerID))
                                    {
                                        PSModuleContentDeliveryPlatformImpl.this.mPSExternalModuleWrapperBraze.setIsComponentActive(true);

                                        // set supportcode in the wrapper to be used in customlayer
                                        mPSExternalModuleWrapperBraze.setUserPSSupportCode(supportCode);

                                        // set supportcode in the customers interface to be used in the app layer
                                        PlayLinkSDK.customer().setPSSupportCode(supportCode);

                                        // set user email in wrapper after login is completed
                                        mPSExternalModuleWrapperBraze.setUserEmail(userCredentials.getUserIdentities().get(PSUserIdentityType.Email));

                                        mCurrentUser.setUserAttribute("ps_support_code",supportCode);
                                        return;
                                    }
                                    // Polling stops on its own when isLoggedIn() turns false or
                                    // mCurrentUser is cleared, for example on logout or when a
                                    // login fails.
                                    handler.postDelayed(returnRunnable[0], 500);
                                }
                            }
                        }};
            if(this.mPSExternalModuleWrapperBraze != null) {
                handler.postDelayed(r, 500);
            }
        }).addFailureListener((IdentityHttpResponse response) ->
        {
            setUserLoggedIn(false);

            PSAuthenticationError error;
            PSError.ThirdPartyError thirdPartyError = null;

            if(response != null)
            {
                thirdPartyError = convertToThirdPartyError(response);
            }

            error = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError );

            callback.onFailure(error);
        });
    }

    /**
     *
     * @param modifyCredentials List of Credentials to add or Modify on the Identity Objects on the Current User Logged into the SDK
     * @param callback Callback Function that will be called Once it is Completed or Failior is Occurs
     */
    @Override
    public void modifyUserIdentity(PSInternalCredentials modifyCredentials, PSDomainAuthentication.ModifyCallback callback) {
        // Success replaces the cached user even when no callback is given. Failures are reported
        // only when a callback exists.
        IdentityApiRequest modifyRequest = buildIdentityRequestFromCredentials(modifyCredentials);
        getMParticleInstance().Identity().modify(modifyRequest).addSuccessListener(modifyApiResult ->
        {
            MParticleUser user = modifyApiResult.getUser();
            PSUserIdentityCredentials credential = Utility.Converters.convert(user);
            mCurrentUser = new PSCDPUserImpl( user );
            mCurrentUser.setUserAttributeFilter(mUserAttributeFilter);
            if(callback!=null)
            callback.onSuccess(credential);

        }).addFailureListener((IdentityHttpResponse response) ->
        {
            PSAuthenticationError error;

            if(callback!=null)
            {
                if(response != null)
                {
                    PSError.ThirdPartyError thirdPartyError = null;
                    thirdPartyError = convertToThirdPartyError(response);
                    error = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError );
                }
                else
                {
                    error = new PSAuthenticationError("Could not modify user identity due to Third party error, unable to retrieve more information", -1002, null );
                }

                callback.onFailure(error);
            }

        });
    }

    /**
     * Forces Logout for an Authenticated User
     * @param callback Callback Function that will be called Once it is Completed
     */
    public void logout(PSDomainAuthentication.LogoutCallback callback) {
        IdentityApiRequest logoutRequest = IdentityApiRequest.withEmptyUser().build();
        // if we logged out mParticle user we need to logout Braze user as well.
        if(this.mPSExternalModuleWrapperBraze !=null)
        {
            this.mPSExternalModuleWrapperBraze.logout();
        }

        getMParticleInstance().Identity().logout(logoutRequest)
        .addSuccessListener(logoutApiResult ->
        {
            setUserLoggedIn(false);
            if(this.mPSExternalModuleWrapperBraze !=null)
            {
                this.mPSExternalModuleWrapperBraze.setIsComponentActive(false);
            }
            // Only a successful logout clears the Singular user id.
            Singular.unsetCustomUserId();
            callback.onSuccess();
        })
        .addFailureListener((IdentityHttpResponse response) ->
        {
            // when logout failed we need to restore Braze user as well.
            if(this.mPSExternalModuleWrapperBraze !=null)
            {
                this.mPSExternalModuleWrapperBraze.restoreUserBeforeLogout();
            }
            PSAuthenticationError error;
            PSError.ThirdPartyError thirdPartyError = null;
            if(response != null)
            {
                thirdPartyError = convertToThirdPartyError(response);
            }
            error = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError);
            callback.onFailure(error);
        });
    }



    /**
     * Get the Current User that is Logged in. Returns nil if there is not a valid Logged Customer or  the implementation of the module does not support the functionality.
     * @return Logged In Customer
     */
    @Override
    public PSCDPUser getCurrentUser() {
        return mCurrentUser;
    }

    public PSModuleContentDeliveryPlatformDeepLinkHandler getDeepLinkHandler() {
        return mDeeplinkHandler;
    }

    /**
     * method for setting the callback for deeplinkResponse
     * @param callback Callback function for getting the deepLink response
     */
    public void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener callback) {
        getDeepLinkHandler().setCallback(callback);

        /*
        * Register Proxy Object for deeplink
        * */
        AdjustKit.deeplinkResponseListenerProxy = getDeepLinkHandler();
        SingularKit.singularDeeplinkResponseListenerProxy = getDeepLinkHandler();
    }

    /**
     * method for setting the callback for device attribution info
     * @param callback Callback function for getting the device attribution info
     */
    public void setDeviceAttributionInfoListener(PlayLinkSDK.DeviceAttributionInfoListener callback) {
        getDeviceAttributionHandler().setCallback(callback);

        /*
         * Register Proxy Object for device attribution info
         * */
        SingularKit.singularDeviceAttributionListenerProxy = getDeviceAttributionHandler();
    }

    public PSAttributionServiceHandler getAttributionHandler() {
        return mAttributionHandler;
    }

    /**
     * Mthod for setting the Filter Criteria
     * @param filterDataModel filter data set by customer for mparticle
     */
    public void setFilterData(PSSdkEventsFilterDataModel filterDataModel) {
        // Every filter is cleared before the new model is applied, so fields the model leaves null
        // end up empty or false rather than keeping their old values.
        mParticleExcludeAllFilterList = false;
        mParticleFilterList.clear();
        mUserAttributeFilter.clear();
        mParticleShouldUploadEventFilterList.clear();

        getServicePersistence().getInMemoryKeyValueStore().removeObjectForKey(EXCLUDE_USER_ATT_CHANGE_KEY);

        mParticleExcludeAllFilterList = filterDataModel.isExcludeAll();
        if(filterDataModel.getExclude()!=null)
            mParticleFilterList.addAll(filterDataModel.getExclude());
        // The model's entries are copied into the set, and the same object is handed to the
        // current user.
        if(filterDataModel.getExcludeUserAttribute()!=null)
            mUserAttributeFilter.addAll(filterDataModel.getExcludeUserAttribute());

        if(this.getCurrentUser()!=null)
        {
            this.getCurrentUser().setUserAttributeFilter(mUserAttributeFilter);
        }

        if(filterDataModel.getExcludeShouldUploadEvent()!=null)
            mParticleShouldUploadEventFilterList.addAll(filterDataModel.getExcludeShouldUploadEvent());

        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(EXCLUDE_USER_ATT_CHANGE_KEY, filterDataModel.getExcludeUserAttributeChangeEvent());
        } catch (UnsupportedObjectException e) {
            // A store rejection is rethrown unchecked, which aborts the call after the other
            // filters are already applied.
            throw new RuntimeException(e);
        }
    }

    /**
     * This method is used to add Deep Link Payload to an internal variable.
     * @param payload HashMap<String, String> Object representing the Deep Link Payload
     */
    public void storeDeepLinkPayload(HashMap<String, String> payload) {
        mDeepLinkPayload = payload;
    }

    /**
     * This method is used to clear the DeepLink Payload from the SDK after it has been fired or is no longer of any significance to be fired again.
     */
    public void clearDeepLinkPayload() {
        storeDeepLinkPayload(null);
    }

    /**
     * This method triggers a deep link call back when called. It typically uses a stored deep link from the property inside the SDK. If the the 'launchReceivedDeeplink' call has not been set, due to an un-registered callback, nothing will happen and this method will NOT attempt to fire.
     */
    public void triggerStoredDeepLinkCallback()
    {
        runOnUiThread(this::activateStoredDeepLinkCallback);
    }

    /**
     * This method is used to retrieve a Deep Link Payload inside the SDK Instance for Private or Public usage. This will return NULL if a payload was not stored prior to its use.
     * @return HashMap<String, String> that represents a Deep Link Payload or nil if no Deep Link Payload exists.
     */
    public HashMap<String, String> getDeepLinkPayload() {
        return mDeepLinkPayload;
    }

    public void setActiveFeatures(HashMap<PSFeatureFlags, Boolean> activeFeatures) {
        mActiveFeatures = activeFeatures;
    }

    // MARK:  - Internal Interface

    /**
     * Sets the initialization state
     *
     * @param didInitialize indicate it already initialized
     */
    public void setDidInitialize(boolean didInitialize) {
        mDidInitialize = didInitialize;
    }

    /**
     * Called when we login the user
     * @param userLoggedIn indicate the user already logged in
     */
    public void setUserLoggedIn(boolean userLoggedIn) {
        // Logging out also drops the cached user, so getCurrentUser() returns null afterwards.
        mUserLoggedIn = userLoggedIn;
        if(!mUserLoggedIn)
            mCurrentUser=null;
    }

    // MARK:  - Internal Getters/Setters


    /**
     * Used to Remove the Internal Storage of a Logged In User and Reset the SDK to a Pristine State
     */
    public void resetMParticle() {
        MParticle.reset(getContext());
    }

    /**
     * Gets the Application Context
     * @return Application Context
     */
    public Context getContext() {
        return mContext;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSServiceDeviceInformation getServiceDeviceInformation() {
        return mServiceDeviceInformation;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public PSModuleContentDeliveryPlatformDeviceAttributionHandler getDeviceAttributionHandler() {
        return mDeviceAttributionHandler;
    }

    /**
     * Requires setActiveFeatures to have received a non-null map. A stored null Boolean value
     * throws on unboxing.
     */
    public boolean isFeatureActive(PSFeatureFlags feature) {
        if(getActiveFeatures().containsKey(feature)) {
            return getActiveFeatures().get(feature);
        }
        else return false;
    }

    public boolean didInitialize() {
        return mDidInitialize;
    }

    private boolean shouldAnonymouslyAutoLogin(PSActivationOptions options) {
        return options.getAutoLoginType() == PSAutoLoginOptions.NewUser;
    }

    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }

    public MParticle getMParticleInstance() {
        return MParticle.getInstance();
    }

    public void startParticleSystem(MParticleOptions options) {
        // The static instance is cleared before start, so a second activation builds a fresh
        // instance from the new options instead of keeping the first one.
        MParticle.setInstance(null);
        MParticle.start(options);
    }

    public boolean isLoggedIn() {
        return mUserLoggedIn;
    }

    /**
     * The exclude-all flag and the name exclude list apply only to commerce and info events. Every
     * other event type passes.
     */
    public boolean shouldSendEventToMparticle(PSEvent eventData) {

        if(eventData instanceof PSCommerceEvent || eventData instanceof  PSInfoEvent)
        {
            if (mParticleExcludeAllFilterList) {
                return false;
            }
            // A set is rebuilt from the list on every call, which costs O(n) each time.
            Set<String> mParticleFilterSet = new HashSet<>(this.mParticleFilterList);
            if (mParticleFilterSet.contains(eventData.getName())) {
                return false;
            }


            return true;
        }
        else
        {
            return true;
        }
    }

    /**
     * Returns false only for names in the should-upload exclude list. A name not in the list,
     * including a null name, uploads.
     */
    public boolean shouldUploadEvent(PSEvent eventData) {


            if (mParticleShouldUploadEventFilterList.contains(eventData.getName())) {
                return false;
            }

            return true;
    }


    /**
     * The payload is cleared only after it has been delivered. With no callback registered it
     * stays stored for a later trigger.
     */
    private void activateStoredDeepLinkCallback() {
        HashMap<String, String> deepLinkPayload = getDeepLinkPayload();
        PSModuleContentDeliveryPlatformDeepLinkHandler deepLinkHandler = getDeepLinkHandler();
        if (deepLinkHandler == null)
            return;
        PlayLinkSDK.DeeplinkResponseListener callback = deepLinkHandler.getCallback();

        if (deepLinkPayload == null || callback == null)
            return;

        callback.launchReceivedDeeplink(deepLinkPayload);
        clearDeepLinkPayload();
    }

    /**
     * The success path marks the user as logged in and initialized, attaches this object as the
     * event bus delegate, calls the listener, and then fires any stored deep link. The listener
     * may be null.
     */
    private BaseIdentityTask activationStateListenerTask(PlayLinkSDK.ActivationStateListener listener) {
        BaseIdentityTask identifyTask = new BaseIdentityTask()
                .addSuccessListener(result ->
                {
                    MParticleUser user = result.getUser();
                    mCurrentUser = new PSCDPUserImpl( user );
                    mCurrentUser.setUserAttributeFilter(mUserAttributeFilter);
                    PSServiceEventBus eventBusService = getEventBusService();
                    if(eventBusService != null)
                    {
                        eventBusService.setDelegate(this);
                    }
                    setUserLoggedIn(true);
                    setDidInitialize(true);
                    if(this.mPSExternalModuleWrapperBraze !=null)
                    {
                        this.mPSExternalModuleWrapperBraze.setIsComponentActive(false);// when user login switch pull flag soon as possible.
                    }
                    if(listener != null)
                        listener.onSuccess();

                    // Posted to the main thread, so the deep link fires after onSuccess has
                    // returned.
                    triggerStoredDeepLinkCallback();
                }).addFailureListener(response ->
                {
                    setDidInitialize(false);
                    PSAuthenticationError error;
                    if(response != null)
                    {
                        PSError.ThirdPartyError thirdPartyError = convertToThirdPartyError(response);
                        error = new PSAuthenticationError("Could not activate SDK due to Third party error, check in the third party error object for more information", -1003, thirdPartyError );
                    }
                    else
                    {
                        error = new PSAuthenticationError("Could not activate SDK due to Third party error, unable to retrieve more information", -1002, null );
                    }
                    if(listener != null)
                        listener.onFailure(error);
                });
        return identifyTask;
    }

    private PSError.ThirdPartyError convertToThirdPartyError(IdentityHttpResponse response) {
        ArrayList<PSError.ThirdPartyError.ErrorInfo > infos = new ArrayList<>();
        // The HTTP code serves both as the error code and, as a string, as the key of its single
        // info entry.
        PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(response.getHttpCode()), response.toString());
        infos.add(errorInfo);
        return new PSError.ThirdPartyError(response.getHttpCode(), infos);
    }

    public AttributionListener createMParticleAttributionListener(PlayLinkSDK.AttributionListener attributionListener) {

        return new AttributionListener() {
            @Override
            public void onError(AttributionError attributionError) {
                if (attributionListener != null) {
                    // The provider id is converted to a string to fit the SDK error type.
                    String serviceProviderId = String.valueOf(attributionError.getServiceProviderId());
                    String message = attributionError.getMessage();
                    PSAttributionError error = new PSAttributionError(serviceProviderId,message);
                    attributionListener.onFailure(error);
                }
            }

            @Override
            public void onResult(AttributionResult attributionResult) {
                if (attributionListener != null) {
                    String serviceProviderId = Integer.toString(attributionResult.getServiceProviderId());
                    String link = attributionResult.getLink();
                    JSONObject parameters = attributionResult.getParameters();
                    attributionListener.onSuccess(new PSAttributionResult(serviceProviderId,link,parameters));
                }
            }
        };
    }

    /**
     * Called from the constructor, so the bus must be non-null, and handlers may run before the
     * mParticle instance exists.
     */
    private void registerToEventBusEvents() {
        PSServiceEventBus eventBusService = getEventBusService();
        eventBusService.register(PSInfoEvent.class, event -> handleInfoEvent((PSInfoEvent) event));
        eventBusService.register(PSNavigationEvent.class, event -> handleNavigationEvent((PSNavigationEvent) event));
        eventBusService.register(PSCommerceEvent.class, event -> handleCommerceEvent((PSCommerceEvent) event));
        eventBusService.register(PSActionEvent.class, event -> handleActionEvent((PSActionEvent) event));
    }

    private Product extractProductFromEventData(HashMap<String, String> eventData) {
        Product product = null;

        String productName = eventData.get("bundle_name");
        String productId = eventData.get("sku");
        String productPrice = eventData.get("purchase_amount");

        // All three fields must be present and non-empty. A price that cannot be parsed, for
        // example "abc", yields null as well.
        if(productName == null || productId == null || productPrice == null || productName.isEmpty() || productPrice.isEmpty() || productId.isEmpty()) {
            return product;
        }

        try {
            // Example: a price of "4.99" becomes 4.99 as a double.
            Double doubleProductPrice = Double.parseDouble(productPrice);

            Product.Builder builder = new Product.Builder(productName, productId, doubleProductPrice);
            product = builder.build();
        }
        catch (Exception exception) {
            // unparsable price: no product
        }

        return product;
    }

    private void handleEmailUnsubscribeEvent(PSActionEvent eventData) {
        String unsubscribeValue = eventData.getAttribute("app_marketing_email_unsubscribe");
        // A missing or empty value does nothing. Any value other than "true", ignoring case,
        // unsubscribes with false.
        if(unsubscribeValue == null || unsubscribeValue.isEmpty()) {
            return;
        }
        boolean emailsShouldNotBeSent = Boolean.parseBoolean(unsubscribeValue);
        // Throws if activation has not yet created the attribution handler.
        getAttributionHandler().globalEmailUnsubscribe(emailsShouldNotBeSent);
    }

    private void runOnUiThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    public MPReceiver mpReceiver = new MPReceiver();

    /**
     * Identities whose type has no mParticle mapping, such as the support code, are silently left
     * out of the request.
     */
    public IdentityApiRequest buildIdentityRequestFromCredentials(PSInternalCredentials credentialsModel) {
        IdentityApiRequest.Builder modifyRequestBuilder = IdentityApiRequest.withEmptyUser();
        Map<PSUserIdentityType, String> userIdentities = credentialsModel.getUserIdentities();

        for(Map.Entry<PSUserIdentityType, String> identityEntry : userIdentities.entrySet() ) {
            MParticle.IdentityType identityType = Utility.Converters.convert(identityEntry.getKey());
            if(identityType != null) {
                modifyRequestBuilder.userIdentity(identityType, identityEntry.getValue());
            }
        }

        return modifyRequestBuilder.build();
    }
}
