package com.jalriria.playlinksdk.system.domain_logic.authentication;

import android.os.Handler;
import android.util.Log;

import androidx.core.util.Consumer;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.utilities.AuthenticationUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the flags that the entry points and the inner callback wrappers share. The wrappers are
 * non-static inner classes, so they read and write activationInProgress and activationComplete and
 * call the outer helpers such as triggerLoginEvents directly.
 */
public class PSDomainLogicAuthenticationImpl extends PSDomainLogicCompact implements PSDomainLogicAuthentication {

    /**
     * hardUserIdentityTypes is the single list that haveSameHardIdentities,
     * haveAnyHardIdentityTypes and extractIdentitiesForModification consult, so adding a type here
     * changes login short-circuiting, modify filtering and merge behaviour together.
     */
    public static class Constants {
        // Identity types that cannot be modified once they are set for a user
        public final static List<PSUserIdentityType> hardUserIdentityTypes = Arrays.asList(PSUserIdentityType.AppleID,
                PSUserIdentityType.FacebookID,
                PSUserIdentityType.GoogleID,
                PSUserIdentityType.JalriRiaGuestID,
                PSUserIdentityType.PlayerID,
                PSUserIdentityType.PSUserIdentityTypeJalriria);

        /**
         * These in-memory keys are only read, through readFromMemoryStore in
         * sendUserServiceLoginEvent; a key that was never written is reported as an empty string.
         */
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_and_tay_total_purchases_amount";
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT = "tay_total_purchases_count";
        public static final String MEMORY_KEY_FOR_LEVEL = "tay_level";
        public static final String MEMORY_KEY_FOR_VIP_TIER = "tay_vip_tier";
        /**
         * Stored with the player ID as identifier (see userObjectForKey), so streaks and
         * last-login dates are kept per player rather than per device.
         */
        public static final String LAST_LOGIN_TIMESTAMP_KEY = "last_login_timestamp_key";
        public static final String LOGIN_STREAK_KEY = "login_streak_key";
        /**
         * Written by triggerLoginEvents and read back by triggerLogoutEvent, so a logout event
         * carries the type of the most recent login, even one from an earlier app session.
         */
        public static final String LOGIN_TYPE_KEY = "login_type_key";

        public static final String EVENT_USER_STATE = "SDK User_state";

        public static final String EVENT_SDK_ACTIVATION = "SDK Activation";
        /**
         * Used as a prefix: for a Google login the second login event is named "login_" + "google"
         * = "login_google".
         */
        public static final String EVENT_LOGIN = "login_";
        public static final String EVENT_LOGIN_TYPE = "login";
        public static final String EVENT_LOGOUT = "logout";
        public static final String EVENT_ACCOUNT_MERGE = "auth_modify";
        public static final String EVENT_CUSTOMER_SUPPORT_PLAYERID = "SDK customer support playerid";
        public static final String EVENT_CUSTOMER_SUPPORT_SUPPORTCODE = "SDK customer support supportcode";

        public static final String ATTRIBUTE_USER_CREATION_TIME = "user_creation_time";
        public static final String ATTRIBUTE_LOGIN_TYPE = "login_type";
        public static final String ATTRIBUTE_PS_GUEST_ID = "psguestid";

        /**
         * Message of the failure sent when the network JWT logout call reports failure, always
         * with code 1003.
         */
        public static final String LOGOUT_JWT_ERROR = "No user is currently logged in with JWT, please login using JWT with a valid user before trying to access the modify functionality.";
    }

    /**
     * Also returned by logTAG.
     */
    private final static String TAG = "PlaylinkSDK PSDomainLogicAuthenticationImpl";

    // Core services and domains that will be used
    public PSServiceEventBus             mEventBus;
    public PSModuleContentDeliveryPlatform          mContentDeliveryPlatform;
    public PSDomainLogicCustomer         mCustomerLogic;
    public PSServicePersistence       mServicePersistence;
    public PSNetworkService              mNetworkService;
    public PSServiceUser                 mServiceUser;
    public PSServiceDeviceInformation    mServiceDeviceInformation;
    public PSServiceBi                   mServiceBi;
    /**
     * Set to true only by ActivationCallbackWrapper.onSuccess through setActivationState.
     * wasInitialized does not read it; it asks the platform instead.
     */
    public boolean                    activationComplete = false;
    /**
     * True from the activation call until the activation wrapper reports an outcome. While it is
     * true, login and loginWithAnonymousUser reschedule themselves instead of failing.
     */
    public boolean                    activationInProgress;
    /**
     * Set when a JWT login succeeds and cleared only after the network JWT logout succeeds. While
     * it is true, logout also calls the network logout.
     */
    public boolean                       mLoginWithJwt;

    /**
     * Stores the services without null checks, so every later getter assumes a non-null argument
     * was passed.
     */
    public PSDomainLogicAuthenticationImpl(PSServiceEventBus eventBus,
                                        PSModuleContentDeliveryPlatform contentDeliveryPlatform,
                                        PSDomainLogicCustomer customerLogic,
                                        PSServicePersistence servicePersistence,
                                        PSNetworkService networkService,
                                        PSServiceUser serviceUser,
                                        PSServiceDeviceInformation deviceInformationService,
                                           PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mContentDeliveryPlatform = contentDeliveryPlatform;
        mCustomerLogic = customerLogic;
        mServicePersistence = servicePersistence;
        mNetworkService = networkService;
        activationInProgress = false;
        mServiceUser = serviceUser;
        mServiceDeviceInformation = deviceInformationService;
        mServiceBi = serviceBi;
        // Runs last because it reads the network service through its getter, and that getter
        // returns the field assigned above.
        getDeviceInformationService().prepareAdvertisingId(getNetworkService().getContext());
    }

    // The generic activation flow for any usercred-based authentication
    @Override
    public void activateWithOptionsAndStateListener(PSActivationOptions options,
                                                    PlayLinkSDK.ActivationStateListener activationStateListener,
                                                    PlayLinkSDK.AttributionListener attributionListener) {
        // A null options object returns without any listener call, and the in-progress flag stays
        // false, so waiting logins fail at their next retry instead of looping.
        if (!isObjectNotNull(options)) {
            return;
        }

        // Raised before the platform call so that a login arriving during activation waits instead
        // of being rejected.
        activationInProgress = true;

        // The wrapper clears activationInProgress on both outcomes and marks activation complete
        // on success. Without it, the retry loop in the login methods would never end.
        ActivationCallbackWrapper activationCallback = new ActivationCallbackWrapper(options, activationStateListener);

        getContentDeliveryPlatform().activateWithOptionsAndStateListener(options, activationCallback, attributionListener);
        // Logged after the platform call returns, not after activation finishes, because the
        // platform reports completion through the wrapper.
        Log.d(TAG, "activateWithOptionsAndStateListener auto login type: " + options.getAutoLoginType());
    }

    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        // May return null when no user is known; the login methods test for that before comparing
        // hard identities.
        return getContentDeliveryPlatform().getUserCredentials();
    }

    // Anonymous login with a mandatory Player ID, automatically adds PS Guest ID
    @Override
    public void loginWithAnonymousUser(PSUserIdentityCredentials userCredentials, PSDomainAuthentication.LoginCallback callback) {
        // Waits while activation runs: the call reposts itself after 2 * 200 = 400 ms, for as long
        // as the platform is not initialized and activation is still in progress. The no-argument
        // Handler binds to the calling thread's Looper, so the retry runs on that same thread.
        // Once activation fails, the next retry finds the flag cleared and reports the
        // not-activated error.
        if (!wasInitialized()) {
            if (isActivationInProgress()) {
                new Handler().postDelayed(() -> {
                    loginWithAnonymousUser(userCredentials, callback);
                }, 2 * 200);
                return;
            } else if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
            return;
        }

        // Null credentials return silently, without calling the callback.
        if (!isObjectNotNull(userCredentials)) {
            return;
        }

        // The current guest ID is written into the caller's own credentials object (the same
        // reference comes back). That happens before the checks, so the hard-identity comparison
        // below already includes it.
        final PSUserIdentityCredentials userCredentialsFinal = adjustUserCredentials(userCredentials);

        // The creation date is checked before the player ID, so input missing both gets error
        // 2002, not 2003.
        if (hasNoUserCreationDate(userCredentialsFinal)) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("Unable to locate UserCreationDate in passed credentials, this is a required parameter", 2002));
            }
            return;
        }

        if (hasNoPlayerId(userCredentialsFinal)) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("Unable to locate required credentials combination. \nPlayerID is mandatory. \nFor better performance you may report the following optional values: an email, phone number.", 2003));
            }
            return;
        }

        // Taken before the login starts, so it describes the user who is logged in now.
        final PSUserIdentityCredentials originalCredentials = getUserCredentials();

        final Date userCreationDate = userCredentialsFinal.getUserCreationDate();

        final PSInternalCredentials internalCredentials = convertToInternalCredentials(userCredentialsFinal);
        // Anonymous credentials hold no Facebook, Apple, Google or Jalriria identity, so this
        // normally yields "anon".
        final String loginType = getLoginTypeFromCredentials(internalCredentials);

        // The wrapper captures the creation date and login type now, because the platform's
        // success callback only returns credentials.
        LoginCallbackWrapper loginCallbackWrapper = new LoginCallbackWrapper(userCreationDate, loginType, callback);

        // Skips the platform login when every hard identity equals the current one. For example,
        // if the current user has PlayerID "p1" and guest ID "g1", passing PlayerID "p1" adds
        // "g1", all hard types match, and the wrapper reports success at once with the platform's
        // current credentials. Login events and engagement BI still fire.
        if (isObjectNotNull(originalCredentials) && haveSameHardIdentities(originalCredentials, userCredentialsFinal)) {
            PSUserIdentityCredentials finalUserCredentials = getContentDeliveryPlatform().getUserCredentials();
            triggerCustomerSupportEvent(internalCredentials);
            loginCallbackWrapper.onSuccess(finalUserCredentials);
            return;
        }

        // The customer support event is published on both paths, always before the result is
        // known.
        triggerCustomerSupportEvent(internalCredentials);

        internalLogin(internalCredentials, loginCallbackWrapper);
    }

    // Login with a mandatory Player ID and at least one social identity
    @Override
    public void login(PSUserIdentityCredentials userCredentials, PSDomainAuthentication.LoginCallback callback) {
        // Same activation wait and validation order as loginWithAnonymousUser, but no guest ID is
        // added to the caller's credentials.
        if (!wasInitialized()) {
            if (isActivationInProgress()) {
                new Handler().postDelayed(() -> {
                    login(userCredentials, callback);
                }, 2 * 200);
                return;
            } else if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
            return;
        }

        if (!isObjectNotNull(userCredentials)) {
            return;
        }

        // Error 2002 for a missing creation date comes before the identity check that yields 2003.
        if (hasNoUserCreationDate(userCredentials)) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("Unable to locate UserCreationDate in passed credentials, this is a required parameter", 2002));
            }
            return;
        }

        // A social login needs a PlayerID plus at least one of Facebook, Google, Apple or the
        // Jalriria identity.
        if (hasNoPlayerId(userCredentials) || !hasAtLeastOneSocialId(userCredentials)) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("Unable to locate required credentials combination. \nPlayerID is mandatory, additionally you must provide one of the following identity types: FacebookID, AppleID, GoogleID. \nFor better performance you may report the following optional values: an email, phone number. \n", 2003));
            }
            return;
        }

        final PSUserIdentityCredentials originalCredentials = getUserCredentials();

        // Captured here for the wrapper's login events; the platform callback returns credentials
        // without it.
        final Date userCreationDate = userCredentials.getUserCreationDate();

        final PSInternalCredentials internalCredentials = convertToInternalCredentials(userCredentials);

        // the guest id is set to null for a social login
        internalCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);

        // Because the guest ID is cleared above, the login type comes from the first social
        // identity found in the map's iteration order.
        final String loginType = getLoginTypeFromCredentials(internalCredentials);

        LoginCallbackWrapper loginCallbackWrapper = new LoginCallbackWrapper(userCreationDate, loginType, callback);

        // The comparison uses the caller's object, not the internal copy. A guest ID that the
        // current user holds but the caller's credentials lack therefore counts as a difference
        // and forces a full platform login.
        if (isObjectNotNull(originalCredentials) && haveSameHardIdentities(originalCredentials, userCredentials)) {
            PSUserIdentityCredentials finalUserCredentials = getContentDeliveryPlatform().getUserCredentials();
            triggerCustomerSupportEvent(internalCredentials);
            loginCallbackWrapper.onSuccess(finalUserCredentials);
            return;
        }

        triggerCustomerSupportEvent(internalCredentials);

        internalLogin(internalCredentials, loginCallbackWrapper);
    }

    @Override
    public void loginWithJWT(String token, PSDomainAuthentication.LoginCallback callback){
        // Authenticates with the token through the network client first. Only on success does the
        // flow continue into filter fetching and then the ordinary credential login.
        getNetworkService().getNetworkServiceClient( PSNetworkDomain.Authentication).authenticateWithJWT(token,new PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel>() {
            @Override
            public void onSuccess(String s, PSAuthenticationError PSAuthenticationError, PSAuthDataModel authDataModel) {
                // Credentials and the anonymous-or-social flag are both derived from the returned
                // auth model by AuthenticationUtilities.
                PSUserIdentityCredentials credentials = AuthenticationUtilities.PSDomainAuthenticationCredentialsMaker(authDataModel);
                // The BI connection type follows the fixed priority in
                // getBILoginTypeFromCredentials; for example, credentials with Apple and Google
                // identities report "apple".
                getServiceBi().setConnectionType(getBILoginTypeFromCredentials(credentials));
                setLoginWithJwtState(true);
                // This is the timestamp stored under bi_startup_key. triggerLogoutEvent rewrites
                // that key on every logout, so a game_open sent after a logout carries the logout
                // time.
                String biStartupTime = getServicePersistence().getInMemoryKeyValueStore().objectForKey("bi_startup_key").toString();
                HashMap<String,String> bi_game_open_map = new HashMap<>();
                bi_game_open_map.put("time_stamp", biStartupTime);
                sendToBi("game_open",bi_game_open_map);
                HashMap<String,String> biLoginSuccMap = new HashMap<>();
                biLoginSuccMap.put("time_stamp",DateUtilities.convertToBiTimeStamp(new Date()));
                sendToBi("login", biLoginSuccMap);
                // The logged-in user state is published before the credential login below has
                // finished.
                sendUserStateEvents(true);
                mLoginWithJwt = true;
                Log.d(TAG,"Auth Domain - Login with JWT succ - cookies are saved");
                // The caller's callback is not invoked here. It receives the outcome of the later
                // credential login, which the boolean from the auth model routes to the anonymous
                // or the social path.
                loginWithFilterData(callback, AuthenticationUtilities.PSDomainAuthenticationLoginType(authDataModel), credentials);
            }

            @Override
            public void onFailure(String s, PSAuthenticationError coreApiAuthErrors, PSAuthDataModel authDataModel) {
                // The caller's callback is called without a null check here, unlike the
                // wrapper-based paths. The logged-out state and an anonymous BI s_error record
                // follow it.
                Log.d(TAG,"Auth Domain - Login with JWT FAILURE: " + coreApiAuthErrors.getLocalizedMessage());
                PSAuthenticationError PSAuthenticationError = AuthenticationUtilities.PSDomainAuthenticationErrorMaker(s, coreApiAuthErrors);
                callback.onFailure(PSAuthenticationError);

                sendUserStateEvents(false);

                HashMap<String,String> attributes = new HashMap<>();
                attributes.put("context", "login_failed");
                attributes.put("feature", "login");
                attributes.put("error_message", coreApiAuthErrors.getLocalizedMessage());
                // Error codes are numeric and are stored in the BI attributes as decimal strings.
                attributes.put("error_code", Integer.toString(coreApiAuthErrors.getErrorCode()));
                getServiceBi().sendClientDataToAnonBi(attributes, "s_error");
            }
        });
    }

    @Override
    public void logout(PSDomainAuthentication.LogoutCallback callback) {
        // BI logout, the logout event (which also resets bi_startup_key), and the logged-out state
        // are all sent before the platform confirms the logout.
        sendToBi("logout");
        triggerLogoutEvent();
        sendUserStateEvents(false);
        // The platform logout checks activation and login state itself and reports failures
        // through the wrapper to the caller.
        internalLogout(new LogoutCallbackWrapper(callback));
        // For a JWT session the network logout starts right after the platform logout has been
        // requested, whatever that logout's outcome. The caller's callback can therefore also
        // receive this network result.
        if (getLoginWithJwtState()){
            getNetworkService().getNetworkServiceClient(PSNetworkDomain.Authentication).logoutWithJWT(new PSNetworkCallbackListener<String, PSAuthenticationError, Boolean>() {
                @Override
                public void onSuccess(String s, PSAuthenticationError PSAuthenticationError, Boolean aBoolean) {
                    setLoginWithJwtState(false);
                    Log.d(TAG,"cookies are deleted");
                    callback.onSuccess();
                }

                @Override
                public void onFailure(String s, PSAuthenticationError PSAuthenticationError, Boolean aBoolean) {
                    // Any network failure becomes the same 1003 error. The JWT flag stays set, so
                    // the next logout tries the network call again.
                    callback.onFailure(new PSAuthenticationError( Constants.LOGOUT_JWT_ERROR, 1003));
                }
            });
        }
    }

    // Modifies the identities of the logged-in user, hard identities that are already set are kept
    @Override
    public void modify(PSUserIdentityCredentials userCredentials, PSDomainAuthentication.ModifyCallback callback) {
        // Unlike login, modify does not wait for an activation in progress; it fails at once.
        if (!wasInitialized()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
            return;
        }

        // The current user is used without a null check, so the platform is expected to return a
        // user object once it is initialized.
        PSCDPUser currentUser = getContentDeliveryPlatform().getCurrentUser();
        if (!currentUser.isLoggedIn()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
            }
            return;
        }

        // Credentials with only non-hard types, such as Email or PhoneNumber, are sent unchanged,
        // with no filtering against the current user.
        if (!haveAnyHardIdentityTypes(userCredentials)) {
            // no identities with hard types, modify only with non-hard identities
            ModifyCallbackWrapper callbackWrapper = new ModifyCallbackWrapper(callback);
            internalModifyUserIdentity(convertToInternalCredentials(userCredentials), callbackWrapper);
            return;
        }

        // passed credentials have hard identity types, we need to remove hard identity types
        // that are already set in user credentials we don't allow hard identities be modified
        PSUserIdentityCredentials filteredCredentials = extractIdentitiesForModification(userCredentials);

        // Example: the current user has PlayerID "p1" and the caller passes PlayerID "p2" and
        // Email "e". Filtering drops PlayerID and leaves only Email, which is not a hard type, so
        // this test fails and the call ends with the error below, even though an Email was
        // supplied.
        if (haveAnyHardIdentityTypes(filteredCredentials)) {
            // we have some hard identities to save
            ModifyCallbackWrapper callbackWrapper = new ModifyCallbackWrapper(callback);
            internalModifyUserIdentity(convertToInternalCredentials(filteredCredentials), callbackWrapper);
            return;
        }

        // The error carries no numeric code, unlike the other failures in this method.
        if (isObjectNotNull(callback)) {
            callback.onFailure(new PSAuthenticationError("No valid identities found. The following identities cannot be modified after they were set: Apple, Facebook, Google, Guest ID, Player ID"));
        }
    }

    // Merges the account of a logged-in anonymous user with exactly one social identity
    @Override
    public void mergeAnonymousAccount(PSUserIdentityCredentials userCredentials, PSDomainAuthentication.MergeCallback callback) {
        // Same not-activated rule as modify: no waiting for an activation in progress.
        if (!wasInitialized()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
            return;
        }

        PSCDPUser currentUser = getContentDeliveryPlatform().getCurrentUser();
        // Unlike modify, a null current user is reported as not logged in rather than
        // dereferenced.
        if (!isObjectNotNull(currentUser)) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
            }
            return;
        }

        if (!currentUser.isLoggedIn()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
            }
            return;
        }

        // Only anonymous users can merge; any other logged-in user gets error 1004.
        if (!currentUser.isAnonymous()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The method is available only for anonymous users, provide a valid user and try again", 1004));
            }
            return;
        }

        // Only Facebook, Google and Apple are counted. A Jalriria identity does not count
        // toward or against the limit of one.
        int countSocialIds = countSocialIdsInCredentials(userCredentials);
        // Example: Facebook plus Google counts 2 and is rejected. Only a Jalriria identity counts
        // 0 and is rejected too, because exactly one Facebook, Google or Apple identity is
        // required.
        if (countSocialIds != 1) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("Multiple social login identifiers detected, merge operation aborted. \nYou may merge account with only one social credential", 2002));
            }
            return;
        }

        final PSInternalCredentials internalCredentials = convertToInternalCredentials(userCredentials);

        // the guest id is set to null for a social merge
        internalCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);

        final String loginType = getLoginTypeFromCredentials(internalCredentials);

        // The wrapper keeps the login type so that the merge event can report it, since the modify
        // callback returns only credentials.
        MergeCallbackWrapper callbackWrapper = new MergeCallbackWrapper(callback, loginType);

        // A merge goes through the platform's identity modification, not through a new login, so
        // no login events are published for it.
        internalModifyUserIdentity(internalCredentials, callbackWrapper);
    }

    @Override
    public boolean wasInitialized() {
        // Initialization state is owned by the platform, not by activationComplete in this class.
        boolean isInitialized = getContentDeliveryPlatform().isInitialized();
        return isInitialized;
    }

    // Converts a PSUserIdentityCredentials object to an object that is consumable by the content delivery layer
    private static PSInternalCredentials convertToInternalCredentials(PSUserIdentityCredentials userCredentials) {
        // Builds a new internal object, so later changes such as clearing the guest ID never touch
        // the caller's credentials.
        PSInternalCredentials internalCredentials = PSInternalCredentials.newIdentity();

        internalCredentials.setUserCreationDate(userCredentials.getUserCreationDate());

        for (Map.Entry<PSUserIdentityType, String> entry : userCredentials.getUserIdentities().entrySet()) {
            PSUserIdentityType identityType = entry.getKey();
            String identityValue = entry.getValue();

            // Every value, including a PlayerID, passes through
            // AuthenticationUtilities.removeWhiteSpaceFromId before it is stored.
            identityValue = AuthenticationUtilities.removeWhiteSpaceFromId(identityValue);

            // Entries are copied even when the value is null, so key presence in the result
            // matches the caller's map.
            internalCredentials.addUserIdentityOfType(identityType, identityValue);
        }

        return internalCredentials;
    }

    // Returns a new credentials object with the passed identities, except hard identities the current user already has
    private PSUserIdentityCredentials extractIdentitiesForModification(PSUserIdentityCredentials userCredentials) {
        // Reads the platform's current credentials to find out which hard identities are already
        // set.
        PSUserIdentityCredentials currentUserCredentials = getUserCredentials();
        PSUserIdentityCredentials newUserCredentials = PSUserIdentityCredentials.newIdentity();

        // With no current user the map stays empty, so no hard identity is dropped and everything
        // passed is kept.
        Map<PSUserIdentityType, String> currentIdentities = Collections.emptyMap();

        if (isObjectNotNull(currentUserCredentials)) {
            currentIdentities = currentUserCredentials.getUserIdentities();
        }

        Map<PSUserIdentityType, String> modifiedIdentities = userCredentials.getUserIdentities();

        for (PSUserIdentityType modifiedType : modifiedIdentities.keySet()) {
            boolean isHardIdentityType = Constants.hardUserIdentityTypes.contains(modifiedType);
            boolean containsIdentityType = currentIdentities.containsKey(modifiedType);

            // A hard type the user lacks is kept, so it can be set once. Once set, the same type
            // is dropped here on every later modify.
            if (isHardIdentityType && containsIdentityType) {
                // should skip altering hard identity type if available
                continue;
            }

            String modifiedIdentity = modifiedIdentities.get(modifiedType);
            // Entries with null values are dropped, so a type cannot be cleared through this path.
            if (isObjectNotNull(modifiedIdentity)) {
                newUserCredentials.addUserIdentityOfType(modifiedType, modifiedIdentity);
            }
        }

        return newUserCredentials;
    }

    // Adds Guest ID to user credentials
    private PSUserIdentityCredentials adjustUserCredentials(PSUserIdentityCredentials userCredentials) {
        // Whatever the customer logic returns, including null, replaces any guest ID the caller
        // supplied.
        String guestId = getCustomerLogic().getCustomerGuestId();

        // Put new or replace existing.
        userCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, guestId);

        return userCredentials;
    }

    private boolean hasNoPlayerId(PSUserIdentityCredentials userCredentials) {
        // Only key presence counts: a PlayerID key mapped to null passes this check.
        return !userCredentials.getUserIdentities().containsKey(PSUserIdentityType.PlayerID);
    }

    private boolean hasAtLeastOneSocialId(PSUserIdentityCredentials userCredentials) {
        // Counts the Jalriria identity as social, unlike countSocialIdsInCredentials, which merge
        // uses.
        Map<PSUserIdentityType, String> identities = userCredentials.getUserIdentities();

        boolean hasFacebookId = identities.containsKey(PSUserIdentityType.FacebookID);
        boolean hasGoogleId = identities.containsKey(PSUserIdentityType.GoogleID);
        boolean hasAppleId = identities.containsKey(PSUserIdentityType.AppleID);
        boolean hasPSId = identities.containsKey(PSUserIdentityType.PSUserIdentityTypeJalriria);

        return hasFacebookId || hasGoogleId || hasAppleId || hasPSId;
    }

    private boolean hasNoUserCreationDate(PSUserIdentityCredentials userCredentials) {
        // Null-safe only for the date; the credentials object itself must be non-null.
        return !isObjectNotNull(userCredentials.getUserCreationDate());
    }

    /**
     * Only Facebook, Google and Apple are counted; every other type, including PlayerID and the
     * Jalriria identity, falls through the switch.
     */
    private int countSocialIdsInCredentials(PSUserIdentityCredentials credentials) {
        int counter = 0;

        Map<PSUserIdentityType, String> identities = credentials.getUserIdentities();
        for (Map.Entry<PSUserIdentityType, String> entry : identities.entrySet()) {
            PSUserIdentityType identityType = entry.getKey();
            switch (identityType) {
                case FacebookID:
                case GoogleID:
                case AppleID:
                    counter++;
                    break;
            }
        }

        return counter;
    }

    /**
     * Returns true on the first hard type found; empty credentials return false.
     */
    private boolean haveAnyHardIdentityTypes(PSUserIdentityCredentials credentials) {
        for (PSUserIdentityType identity : credentials.getUserIdentities().keySet()) {
            if (Constants.hardUserIdentityTypes.contains(identity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares every hard type with the null-safe Objects.equals, so a type missing from both maps
     * counts as equal. Example: both maps lacking AppleID passes, while "g1" against a missing
     * guest ID fails.
     */
    private boolean haveSameHardIdentities(PSUserIdentityCredentials first, PSUserIdentityCredentials second) {
        Map<PSUserIdentityType, String> firstIdentities = first.getUserIdentities();
        Map<PSUserIdentityType, String> secondIdentities = second.getUserIdentities();

        for (PSUserIdentityType identityType : Constants.hardUserIdentityTypes) {
            if (!Objects.equals(firstIdentities.get(identityType), secondIdentities.get(identityType))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands the converted credentials and the caller's wrapper to the platform, which reports back
     * only through that callback.
     */
    private void internalLogin(PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback callback) {
        for (Map.Entry<PSUserIdentityType, String> entry : credentials.getUserIdentities().entrySet()) {
            PSUserIdentityType identityType = entry.getKey();
            String identityValue = entry.getValue();
        }

        getContentDeliveryPlatform().loginWithUserCredential(credentials, callback);
    }

    /**
     * Shared by modify and mergeAnonymousAccount; the callback decides whether merge events are
     * published.
     */
    private void internalModifyUserIdentity(PSInternalCredentials credentials, PSDomainAuthentication.ModifyCallback callback) {
        getContentDeliveryPlatform().modifyUserIdentity(credentials, callback);
    }

    /**
     * Checks in order: initialized, non-null user, logged-in user. Each failure goes to the
     * callback, and only a logged-in user reaches the platform logout.
     */
    public void internalLogout(PSDomainAuthentication.LogoutCallback callback) {
        if (!wasInitialized()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
            return;
        }

        PSCDPUser currentUser = getContentDeliveryPlatform().getCurrentUser();
        if (!isObjectNotNull(currentUser)) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
            }
            return;
        }

        if (!currentUser.isLoggedIn()) {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", 1003));
            }
            return;
        }

        getContentDeliveryPlatform().logout(callback);
    }

    /**
     * Returns the first social type in the map's iteration order, so with both Google and Apple
     * the result depends on that order. Example: PlayerID plus GoogleID gives "google"; PlayerID
     * plus a guest ID gives "anon".
     */
    public String getLoginTypeFromCredentials(PSInternalCredentials credentials) {
        for (Map.Entry<PSUserIdentityType, String> entry : credentials.getUserIdentities().entrySet()) {
            PSUserIdentityType identityType = entry.getKey();
            switch (identityType) {
                case FacebookID:
                    return "facebook";
                case AppleID:
                    return "apple";
                case GoogleID:
                    return "google";
                case PSUserIdentityTypeJalriria:
                    return "jalriria_identity";

                default:
                    continue;
            }
        }
        return "anon";
    }

    // Returns the BI login type for a PSUserIdentityCredentials object
    public String getBILoginTypeFromCredentials(PSUserIdentityCredentials credentials) {
        Map<PSUserIdentityType, String> identities = credentials.getUserIdentities();
        if (identities.containsKey(PSUserIdentityType.FacebookID)) {
            return "fb";
        } else if (identities.containsKey(PSUserIdentityType.AppleID)) {
            return "apple";
        } else if (identities.containsKey(PSUserIdentityType.GoogleID)) {
            return "google";
        } else if (identities.containsKey(PSUserIdentityType.PSUserIdentityTypeJalriria)) {
            return "jalriria";
        } else if (identities.containsKey(PSUserIdentityType.Email)) {
            return "email";
        } else if (identities.containsKey(PSUserIdentityType.PhoneNumber)) {
            return "phone";
        } else return "guest";
    }

    /**
     * Published with a fresh timestamp on JWT login success, JWT login failure and every logout
     * call.
     */
    public void sendUserStateEvents(boolean isLoggedIn) {
        PSUserStateEvent userStateEvent = new PSUserStateEvent(Constants.EVENT_USER_STATE, new Date());
        userStateEvent.setIsUserLogged(isLoggedIn);
        getEventBus().publishEvent(userStateEvent.getName(), null, userStateEvent);
    }

    /**
     * Called only from the activation wrapper's success path, so a failed activation publishes no
     * activation event.
     */
    public void triggerActivationEvent(PSActivationOptions options) {
        PSTechEvent activationEvent = new PSTechEvent(Constants.EVENT_SDK_ACTIVATION, new Date());
        activationEvent.setActivationOptions(options);
        getEventBus().publishEvent(activationEvent.getName(), null, activationEvent);
    }

    /**
     * Resets the BI startup time to now, so the next JWT login's game_open record carries the
     * logout time. If the store rejects the value, the stack trace is printed and the logout event
     * is still published.
     */
    public void triggerLogoutEvent() {
        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey("bi_startup_key", DateUtilities.getISO8601StringFromTimestamp(new Date()));
        } catch (UnsupportedObjectException exception) {
            exception.printStackTrace();
        }

        Date date = new Date();
        // Null or empty when no login has been saved; the attribute is then left off the event.
        String loginType = restoreLoginTypeFromDisk();
        PSEvent logoutEvent = new PSInfoEvent(Constants.EVENT_LOGOUT, date);

        if (isObjectNotNull(loginType) && !loginType.isEmpty()) {
            logoutEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
        }

        // Published with PSEventLimitationType.NONE, like the login and merge events.
        getEventBus().publishEvent(Constants.EVENT_LOGOUT, null, logoutEvent, PSEventLimitationType.NONE);
    }

    /**
     * Publishes two events with one timestamp: a generic "login" event and a type-specific one.
     * For loginType "google" the second is named "login_google"; both carry the creation time in
     * ISO 8601 form and login_type "google".
     */
    public void triggerLoginEvents(Date userCreationTimestamp, String loginType) {
        Date date = new Date();

        String psTime = DateUtilities.getISO8601StringFromTimestamp(userCreationTimestamp);

        PSEvent loginEvent = new PSInfoEvent(Constants.EVENT_LOGIN_TYPE, date);
        loginEvent.addAttribute(Constants.ATTRIBUTE_USER_CREATION_TIME, psTime);

        PSEvent loginEvent2 = new PSInfoEvent(Constants.EVENT_LOGIN + loginType, date);
        loginEvent2.addAttribute(Constants.ATTRIBUTE_USER_CREATION_TIME, psTime);

        // An empty login type leaves the attribute off while the event names are still built;
        // "login_" + "" gives "login_".
        if (!loginType.isEmpty()) {
            loginEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
            loginEvent2.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
        }

        // Saved before publishing so that the next logout event can report this type.
        saveLoginTypeOnDisk(loginType);

        getEventBus().publishEvent(Constants.EVENT_LOGIN_TYPE, null, loginEvent, PSEventLimitationType.NONE);
        // Published under the key "login_" while the event object itself carries the full name
        // such as "login_google".
        getEventBus().publishEvent(Constants.EVENT_LOGIN, null, loginEvent2, PSEventLimitationType.NONE);
    }

    /**
     * Publishes an info event and a customer event with the same name and date; the customer event
     * also gets the name as its tag.
     */
    public void sendAdditionalLoginEvents(String eventName, Date date) {
        PSInfoEvent infoEvent = new PSInfoEvent(eventName, date);
        PSCustomerEvent customerEvent = new PSCustomerEvent(eventName, date);
        customerEvent.setTag(eventName);

        getEventBus().publishEvent(eventName, null, infoEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(eventName, null, customerEvent, PSEventLimitationType.NONE);
    }

    /**
     * Both values are taken from the internal credentials and may be null when the caller did not
     * supply a PlayerID or support code.
     */
    public void triggerCustomerSupportEvent(PSInternalCredentials userCredentials) {
        String playerId = userCredentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
        String customerCode = userCredentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode);

        PSCustomerSupportEvent customerSupportEvent = new PSCustomerSupportEvent(Constants.EVENT_CUSTOMER_SUPPORT_PLAYERID, new Date());
        customerSupportEvent.setPlayerId(playerId);
        customerSupportEvent.setCustomerCode(customerCode);
        getEventBus().publishEvent(customerSupportEvent.getName(), null, customerSupportEvent);
    }

    /**
     * Guest ID and login type are always set; identities are mapped to fixed attribute names.
     * Types not in the switch, such as the guest ID or support code inside the credentials, are
     * skipped.
     */
    public void triggerMergeAccountEvent(PSUserIdentityCredentials userCredentials, String guestId, String loginType) {
        Date date = new Date();
        PSEvent accountMergeEvent = new PSInfoEvent(Constants.EVENT_ACCOUNT_MERGE, date);
        accountMergeEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);
        accountMergeEvent.addAttribute(Constants.ATTRIBUTE_PS_GUEST_ID, guestId);

        Map<PSUserIdentityType, String> userIdentities = userCredentials.getUserIdentities();

        for (Map.Entry<PSUserIdentityType, String> entry : userIdentities.entrySet()) {
            PSUserIdentityType identityType = entry.getKey();
            switch (identityType) {
                case FacebookID:
                    accountMergeEvent.addAttribute("facebook", entry.getValue());
                    break;
                case GoogleID:
                    accountMergeEvent.addAttribute("google", entry.getValue());
                    break;
                case AppleID:
                    accountMergeEvent.addAttribute("apple", entry.getValue());
                    break;
                case PhoneNumber:
                    accountMergeEvent.addAttribute("phone_number", entry.getValue());
                    break;
                case Email:
                    accountMergeEvent.addAttribute("email", entry.getValue());
                    break;
                case PlayerID:
                    accountMergeEvent.addAttribute("player_id", entry.getValue());
                    break;
                case PSUserIdentityTypeJalriria:
                    accountMergeEvent.addAttribute("jalriria_id", entry.getValue());
                    break;
            }
        }

        getEventBus().publishEvent(Constants.EVENT_ACCOUNT_MERGE, null, accountMergeEvent, PSEventLimitationType.NONE);
    }

    private PSDomainLogicCustomer getCustomerLogic() {
        return mCustomerLogic;
    }

    public PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return mContentDeliveryPlatform;
    }

    public PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    public PSServiceDeviceInformation getDeviceInformationService() {
        return mServiceDeviceInformation;
    }

    public PSServicePersistence getServicePersistence(){
        return mServicePersistence;
    }

    @Override
    public boolean isActivationInProgress() {
        return activationInProgress;
    }

    @Override
    public boolean getActivationState() {
        return activationComplete;
    }

    @Override
    public void setActivationState(boolean isComplete) {
        activationComplete = isComplete;
    }

    // Stores or restores the login type on disk
    public void saveLoginTypeOnDisk(String loginType) {
        // On a storage failure the stack trace is printed and the previously saved type stays, so
        // the next logout event may report an older login type.
        try {
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKey(Constants.LOGIN_TYPE_KEY, loginType);
        } catch (UnsupportedObjectException exception) {
            exception.printStackTrace();
        }
    }

    public String restoreLoginTypeFromDisk() {
        // Cast straight to String; returns null when nothing has been saved yet.
        return (String) getServicePersistence().getOnDiskKeyValueStore().objectForKey(Constants.LOGIN_TYPE_KEY);
    }

    // Returns a readable string from the memory store
    public String readFromMemoryStore(String key){
        // A missing key gives ""; a present value goes through String.valueOf, so a stored null
        // turns into "null".
        if (getServicePersistence().getInMemoryKeyValueStore().containsValueForKey(key)){
            return String.valueOf(getServicePersistence().getInMemoryKeyValueStore().objectForKey(key));
        }
        return "";
    }

    // Handles consecutive days logic for BI
    public void sendEngagementBI(PSUserIdentityCredentials userCredentials) {
        // Without a PlayerID, neither the streak nor the last-login date is recorded.
        String playerId = userCredentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
        if (playerId == null) return;

        // Handle BI engagement statistics
        Date today = new Date();
        // On a player's first login there is no date, so only the timestamp below is saved and no
        // streak is started.
        Date lastLogin = (Date) userObjectForKey(playerId, Constants.LAST_LOGIN_TIMESTAMP_KEY);
        if (lastLogin != null) {
            int calendarDays = DateUtilities.countCalendarDaysBetweenDates(lastLogin, today);
            // Exactly one calendar day since the last login extends the streak. Example: stored
            // streak 2, login the next day gives 3 and sends played_3_consecutive_days.
            if (calendarDays == 1) {
                Integer streak = (Integer) userObjectForKey(playerId, Constants.LOGIN_STREAK_KEY);
                // A missing streak is treated as a one-day run, so the first consecutive day
                // stores 2.
                if (streak == null) {
                    streak = 1;
                }
                streak++;
                setUserObjectForKey(playerId, Constants.LOGIN_STREAK_KEY, streak);

                // Only the exact values 3 and 7 send an event; later days such as 8 send nothing
                // while the streak keeps counting.
                if (streak == 3) {
                    sendToBi("played_3_consecutive_days");
                } else if (streak == 7) {
                    sendToBi("played_7_consecutive_days");
                }
            } else if (calendarDays > 1) {
                setUserObjectForKey(playerId, Constants.LOGIN_STREAK_KEY, 1);
            }
        }
        // The timestamp is updated on every call, so the next comparison is always against the
        // most recent login.
        setUserObjectForKey(playerId, Constants.LAST_LOGIN_TIMESTAMP_KEY, today);
    }

    public Object userObjectForKey(String identifier, String key) {
        // Values are scoped by the identifier, here the player ID, inside the on-disk store.
        return getServicePersistence().getOnDiskKeyValueStore().objectForKeyWithIdentifier(identifier, key);
    }

    public void setUserObjectForKey(String identifier, String key, Object object) {
        try {
            // A value the store rejects only prints a stack trace; callers such as
            // sendEngagementBI carry on regardless.
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKeyWithIdentifier(identifier, key, object);
        } catch (UnsupportedObjectException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null map is replaced, and "domain" and "action" overwrite any caller keys of those names.
     * Example: sendToBi("logout") sends {domain=authentication, action=logout}.
     */
    private void sendToBi(String eventType, HashMap<String,String> attributes) {
        if (!isObjectNotNull(attributes)) attributes = new HashMap<>();
        attributes.put("domain", "authentication");
        attributes.put("action", eventType);
        getServiceBi().sendClientDataToBi(attributes);
    }

    private void sendToBi(String eventType) {
        sendToBi(eventType, null);
    }

    /**
     * Passed to the platform as its activation listener; it updates the outer flags before telling
     * the caller.
     */
    public class ActivationCallbackWrapper implements PlayLinkSDK.ActivationStateListener {
        private PSActivationOptions mOptions;
        private PlayLinkSDK.ActivationStateListener mCallback;

        public ActivationCallbackWrapper(PSActivationOptions options, PlayLinkSDK.ActivationStateListener callback) {
            mCallback = callback;
            mOptions = options;
        }

        @Override
        public void onFailure(PSAuthenticationError authError) {
            // Clearing the flag stops the 400 ms retry loop in the login methods; their next retry
            // then reports the not-activated error.
            activationInProgress = false;

            HashMap<String,String> attributes = new HashMap<>();
            attributes.put("context", "activation_failed");
            attributes.put("feature", "activation");
            // Error details come from addErrorInfoToBiData: the first third-party error if
            // present, otherwise the base message and code.
            addErrorInfoToBiData(attributes, authError);

            getServiceBi().sendClientDataToAnonBi(attributes, "s_error");

            PlayLinkSDK.ActivationStateListener callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onFailure(authError);
            }
        }

        @Override
        public void onSuccess() {
            // The flags are updated before the activation event and the caller's callback, so a
            // login started from onSuccess does not fail on the flags. Initialization itself is
            // still decided by the platform.
            setActivationState(true);
            activationInProgress = false;

            triggerActivationEvent(getOptions());

            HashMap<String,String> attributes = new HashMap<>();
            attributes.put("context", "activation_success");
            attributes.put("feature", "activation");

            getServiceBi().sendClientDataToAnonBi(attributes, "s_activated");

            PlayLinkSDK.ActivationStateListener callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onSuccess();
            }
        }

        private PSActivationOptions getOptions() {
            return mOptions;
        }

        private PlayLinkSDK.ActivationStateListener getCallback() {
            return mCallback;
        }
    }

    /**
     * Wraps the caller's login callback so that every successful credential login, including the
     * short-circuit path, publishes login events and updates engagement statistics first.
     */
    public class LoginCallbackWrapper implements PSDomainAuthentication.LoginCallback {
        private final Date mUserCreationDate;
        private final String mLoginType;
        private final PSDomainAuthentication.LoginCallback mCallback;

        public LoginCallbackWrapper(Date userCreationDate, String loginType, PSDomainAuthentication.LoginCallback callback) {
            mCallback = callback;

            mUserCreationDate = userCreationDate;
            mLoginType = loginType;
        }

        @Override
        public void onFailure(PSAuthenticationError authError) {
            PSDomainAuthentication.LoginCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onFailure(authError);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials userCredentials) {
            // Login events also save the login type to disk, and engagement BI updates the
            // per-player streak; both run before the caller hears of success.
            triggerLoginEvents(getUserCreationDate(), getLoginType());
            sendEngagementBI(userCredentials);

            PSDomainAuthentication.LoginCallback callback = getCallback();

            if (isObjectNotNull(callback)) {
                callback.onSuccess(userCredentials);
            }
        }

        private Date getUserCreationDate() {
            return mUserCreationDate;
        }

        private String getLoginType() {
            return mLoginType;
        }

        private PSDomainAuthentication.LoginCallback getCallback() {
            return mCallback;
        }
    }

    /**
     * Forwards both outcomes to the caller's callback, skipping the call when that callback is
     * null.
     */
    public class LogoutCallbackWrapper implements PSDomainAuthentication.LogoutCallback {
        private final PSDomainAuthentication.LogoutCallback mCallback;

        public LogoutCallbackWrapper(PSDomainAuthentication.LogoutCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onFailure(PSAuthenticationError authError) {
            PSDomainAuthentication.LogoutCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onFailure(authError);
            }
        }

        @Override
        public void onSuccess() {
            PSDomainAuthentication.LogoutCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onSuccess();
            }
        }

        private PSDomainAuthentication.LogoutCallback getCallback() {
            return mCallback;
        }
    }

    /**
     * Adapts the platform's ModifyCallback to the caller's MergeCallback and adds the merge event
     * on success.
     */
    public class MergeCallbackWrapper implements PSDomainAuthentication.ModifyCallback {
        private final PSDomainAuthentication.MergeCallback mCallback;
        private final String mLoginType;

        public MergeCallbackWrapper(PSDomainAuthentication.MergeCallback callback, String loginType) {
            mCallback = callback;
            mLoginType = loginType;
        }

        @Override
        public void onFailure(PSAuthenticationError authError) {
            PSDomainAuthentication.MergeCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onFailure(authError);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials userCredentials) {
            // The guest ID is read at success time from the customer logic, not taken from the
            // merge credentials, where it was set to null.
            triggerMergeAccountEvent(userCredentials, getCustomerLogic().getCustomerGuestId(), getLoginType());

            PSDomainAuthentication.MergeCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onSuccess(userCredentials);
            }
        }

        private PSDomainAuthentication.MergeCallback getCallback() {
            return mCallback;
        }

        private String getLoginType() {
            return mLoginType;
        }
    }

    /**
     * Forwards modify results unchanged, skipping the call when the caller's callback is null; no
     * events are published on this path.
     */
    public class ModifyCallbackWrapper implements PSDomainAuthentication.ModifyCallback {
        private final PSDomainAuthentication.ModifyCallback mCallback;

        public ModifyCallbackWrapper(PSDomainAuthentication.ModifyCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onFailure(PSAuthenticationError authError) {
            PSDomainAuthentication.ModifyCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onFailure(authError);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials userCredentials) {
            PSDomainAuthentication.ModifyCallback callback = getCallback();
            if (isObjectNotNull(callback)) {
                callback.onSuccess(userCredentials);
            }
        }

        private PSDomainAuthentication.ModifyCallback getCallback() {
            return mCallback;
        }
    }
    /**
     * Builds three attribute maps for the user service's "login" event. Any of the four identity
     * arguments may be null and is then stored as a null value.
     */
    public void sendUserServiceLoginEvent(String fb, String sc, String apple, String ps){
        HashMap<String, String> userAttributes = new HashMap<>();
        String package_name = "not-defined";
        // Falls back to "not-defined" when the context returns no package name.
        if(getEventBus().getContext().getPackageName() != null) package_name = getEventBus().getContext().getPackageName();
        // A non-null support code is also stored in the customer logic before the event is built.
        if (sc != null) getCustomerLogic().setPSSupportCode(sc);

        userAttributes.put("facebook_id", fb);
        userAttributes.put("support_code", sc);
        userAttributes.put("apple_id", apple);
        userAttributes.put("ps_id", ps);

        // Level, purchase and VIP values come from the in-memory store; any key never written is
        // sent as "".
        userAttributes.put("level",readFromMemoryStore(Constants.MEMORY_KEY_FOR_LEVEL));
        userAttributes.put("total_purchase_amount", readFromMemoryStore(Constants.MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT));
        userAttributes.put("total_purchase_count", readFromMemoryStore(Constants.MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT));
        // The install date comes from getInstallDate, which may return null if neither store holds
        // it.
        userAttributes.put("install_date", DateUtilities.convertToBiTimeStamp(getInstallDate()));
        userAttributes.put("vip_tier",readFromMemoryStore(Constants.MEMORY_KEY_FOR_VIP_TIER));

        HashMap<String, String> deviceAttributes = new HashMap<>();
        // Device details come from the device information service; the advertising ID is the one
        // whose preparation the constructor started.
        deviceAttributes.put("adv_id", getDeviceInformationService().getAdvertisingId());
        deviceAttributes.put("vendor_id", getDeviceInformationService().getVendorId());
        deviceAttributes.put("type", getDeviceInformationService().getDeviceType());
        deviceAttributes.put("brand", getDeviceInformationService().getDeviceBrand());
        deviceAttributes.put("model", getDeviceInformationService().getDeviceModel());
        deviceAttributes.put("os_name", getDeviceInformationService().getDeviceOsName());
        deviceAttributes.put("os_version", getDeviceInformationService().getAndroidOSVersion());

        // The bundle ID is the context package name or the "not-defined" fallback; the SDK version
        // is read from the device information service.
        HashMap<String,String> sdkAttributes = new HashMap<>();
        sdkAttributes.put("bundle_id", package_name);
        sdkAttributes.put("version", "1.4.0.2114");
        sdkAttributes.put("build_number", "1.4.0.2114");
        sdkAttributes.put("sdk_version", getDeviceInformationService().getVersion());
        sdkAttributes.put("source", "android-client");
        getServiceUser().sendUserServiceLoginEvent("login", userAttributes, deviceAttributes, sdkAttributes);
    }
    /**
     * Checks the on-disk store first and falls back to the secured store under the same key;
     * returns null if neither has a date.
     */
    public Date getInstallDate(){
        Date installDate = (Date) getServicePersistence().getOnDiskKeyValueStore().objectForKey("pssdk_install_date_on_disk");
        if (isObjectNotNull(installDate)) return installDate;
        installDate = (Date) getServicePersistence().getSecuredKeyValueStore().objectForKey("pssdk_install_date_on_disk");
        return installDate;
    }
    public PSServiceUser getServiceUser(){
        return mServiceUser;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    public PSNetworkService getNetworkService(){
        return mNetworkService;
    }

    public void setLoginWithJwtState(boolean value){
        mLoginWithJwt = value;
    }
    public boolean getLoginWithJwtState(){
        return mLoginWithJwt;
    }

    /**
     * The consumer is called on success and on failure, so login continues even when the filter
     * cannot be fetched. On failure the model passed on may be null.
     */
    public void fetchFilterData(Consumer<PSSdkEventsFilterDataModel> model) {
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.FeatureFlag).getEventFilter(new PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel>() {
            @Override
            public void onSuccess(String s, String status, PSSdkEventsFilterDataModel psSdkEventsFilterDataModel) {
                model.accept(psSdkEventsFilterDataModel);
                Log.d(TAG, "MParticle login with credentials fetching filter events succ:\n mParticleExcludeAllFilterList "
                + psSdkEventsFilterDataModel.excludeAll + "\n mParticleFilterList count: " + psSdkEventsFilterDataModel.exclude.size() +
                "\n getExcludeUserAttribute count: " + (psSdkEventsFilterDataModel.getExcludeUserAttribute() == null ? 0 : psSdkEventsFilterDataModel.getExcludeUserAttribute().size()) +
                "\n getExcludeUserAttributeChangeEvent count: " + psSdkEventsFilterDataModel.getExcludeUserAttributeChangeEvent().size());
            }

            @Override
            public void onFailure(String s, String s2, PSSdkEventsFilterDataModel psSdkEventsFilterDataModel) {
                model.accept(psSdkEventsFilterDataModel);
                Log.d(TAG, "MParticle login with credentials fetching filter events failed: " + s2);
            }
        });
    }

    /**
     * Applies the filter to the platform before starting the credential login, and only when one
     * was received.
     */
    private void loginWithFilterData(PSDomainAuthentication.LoginCallback callback, boolean onAnonymous, PSUserIdentityCredentials credentials){
        fetchFilterData(psSdkEventsFilterDataModel -> {
            if (isObjectNotNull(psSdkEventsFilterDataModel)) {
                getContentDeliveryPlatform().setFilterData(psSdkEventsFilterDataModel);
            }
            loginWithMParticle(callback, onAnonymous, credentials);
        });
    }
    /**
     * Re-enters login or loginWithAnonymousUser with the JWT-derived credentials. Those methods
     * wait for activation, validate the credentials and publish login events through their own
     * wrappers.
     */
    private void loginWithMParticle(PSDomainAuthentication.LoginCallback callback, boolean onAnonymous, PSUserIdentityCredentials credentials) {
        PSDomainAuthentication.LoginCallback loginCallback = new PSDomainAuthentication.LoginCallback() {
            @Override
            public void onFailure(PSAuthenticationError authError) {
                HashMap<String, String> attributes = new HashMap<>();
                addErrorInfoToBiData(attributes, authError);
                // A BI record with the error details is sent before the caller's callback is
                // called, which happens without a null check.
                sendToBi("mp_login_failed", attributes);
                callback.onFailure(authError);
            }

            @Override
            public void onSuccess(PSUserIdentityCredentials loggedInCredentials) {
                HashMap<String, String> mpAttributes = new HashMap<>();
                mpAttributes.put("credentials", loggedInCredentials.getUserIdentities().toString());
                sendToBi("mp_login_success", mpAttributes);
                // The caller is notified before the user service event is built, so that event
                // goes out after the caller's success handler returns.
                callback.onSuccess(loggedInCredentials);
                // the user service event reports the identities passed to this login
                sendUserServiceLoginEvent(credentials.getUserIdentities().get(PSUserIdentityType.FacebookID),
                        credentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode),
                        credentials.getUserIdentities().get(PSUserIdentityType.AppleID),
                        credentials.getUserIdentities().get(PSUserIdentityType.PSUserIdentityTypeJalriria));
            }
        };
        // The flag from the auth model chooses the path; the anonymous path adds the current guest
        // ID, and the social path requires a social identity.
        if (onAnonymous) {
            loginWithAnonymousUser(credentials,loginCallback);
        } else {
            login(credentials, loginCallback);
        }
    }

    /**
     * Does nothing for a null error. Otherwise the first third-party error info wins over the base
     * error. Example: a third-party list with one entry puts that entry's message and code string
     * into the map.
     */
    public void addErrorInfoToBiData(HashMap<String, String> attributes, PSAuthenticationError authError) {
        if (!isObjectNotNull(authError)) return;
        if (isObjectNotNull(authError.getThirdPartyError()) && !authError.getThirdPartyError().getErrorInfos().isEmpty()) {
            PSError.ThirdPartyError.ErrorInfo errorInfo = authError.getThirdPartyError().getErrorInfos().get(0);
            attributes.put("error_message", errorInfo.message);
            attributes.put("error_code", errorInfo.code);
        } else {
            // has base error data only
            attributes.put("error_message", authError.getLocalizedMessage());
            attributes.put("error_code", Integer.toString(authError.getErrorCode()));
        }
    }
    @Override
    public String logTAG() {
        return TAG;
    }
}
