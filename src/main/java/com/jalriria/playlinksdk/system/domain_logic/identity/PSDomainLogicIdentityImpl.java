/*
 * Identifies a user by email, confirms an emailed one-time code, and re-checks a stored JWT, using
 * the identity network client and the on-disk key-value store. Each operation first checks its
 * input locally. On a bad value it reports failure at once with a numeric code (3000, 3003, 3006
 * or 3007) and makes no network call. Otherwise it calls the client obtained for
 * PSNetworkDomain.Identity and passes the asynchronous result to the caller's IdentityCallback.
 * The JWT stored under JWT_STORAGE_KEY is the shared state: validateEmail writes it on success and
 * validateIdentity reads it back, so validateIdentity fails with 3006 until a token has been
 * saved.
 */
package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.IdentityUtilities;

import okhttp3.Headers;

/**
 * A class for the Identity tasks
 */
public class PSDomainLogicIdentityImpl implements PSDomainLogicIdentity {
    /**
     * Used when accessing the on disk key-value store
     */
    public static final String JWT_STORAGE_KEY = "jwt";

    /**
     * the network service
     */
    public PSNetworkService mNetworkService;

    /**
     * the persistence service
     */
    public PSServicePersistence mServicePersistence;


    /**
     * constructor
     * @param networkService A network service instance to be used
     * @param storageService A storage service instance to be used
     */
    public PSDomainLogicIdentityImpl(PSNetworkService networkService, PSServicePersistence storageService) {
        // Both services are stored as given, with no null check; every operation reaches them
        // through the getters, so a null here only shows up later as a NullPointerException.
        mNetworkService = networkService;
        mServicePersistence = storageService;
    }

    /**
     * Fetches the network service instance set during instantiation
     * @return {@link PSNetworkService}
     */
    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }


    /**
     * Fetches the persistence service instance set during instantiation
     * @return {@link PSServicePersistence}
     */
    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @Override
    public void identifyByEmail(String username, final IdentityCallback<Boolean, PSIdentityError> listener) {
        // An address rejected by the local check fails straight away with code 3000 and the value
        // FALSE, and no request is sent.
        if (!IdentityUtilities.validateMailAddress(username)) {
            listener.onFailure(Boolean.FALSE, new PSIdentityError("Invalid email address", 3000));
        } else {
            getNetworkService().getNetworkServiceClient(PSNetworkDomain.Identity)
                .identityByEmailNetworkCall(username, new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
                    /**
                     * @inheritDoc
                     */
                    @Override
                    public void onFailure(String errorMessage, PSIdentityError identityError, okhttp3.Headers headers) {
                        // The network message and error are merged into one PSIdentityError before
                        // reaching the caller, and the value on this path is always FALSE.
                        PSIdentityError psIdentityError = IdentityUtilities.PSDomainLogicIdentityErrorMaker(errorMessage, identityError);
                        listener.onFailure(Boolean.FALSE, psIdentityError);
                    }

                    /**
                     * @inheritDoc
                     */
                    @Override
                    public void onSuccess(String data, PSIdentityError psIdentityError, okhttp3.Headers headers) {
                        // The result is true only when the response body is non-null; a null body
                        // still arrives through onSuccess but as false, so callers must check the
                        // value and not just which callback fired.
                        Boolean status = data != null ? true : false;
                        listener.onSuccess(status);
                    }
                });
        }
    }

    /**
     * Fetches the JWT token from persistent storage
     *
     * @return the stored token, or null if none is stored
     */
    public String restoreJwtTokenFromDisk() {
        // The cast assumes the value under "jwt" is a String, as saveJwtTokenOnDisk writes it; a
        // value of another type would throw ClassCastException here.
        String token = (String) getServicePersistence().getOnDiskKeyValueStore().objectForKey(JWT_STORAGE_KEY);
        return token;
    }

    /**
     * Saves the received JWT to persistent storage
     * @param jwt the token to be saved
     */
    public void saveJwtTokenOnDisk(String jwt){
        try{
            // If the store rejects the value with UnsupportedObjectException, the trace is printed
            // and nothing else happens, so validateEmail still reports the token as a success to
            // its caller.
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKey(JWT_STORAGE_KEY, jwt);
        }catch (UnsupportedObjectException requiredException){
            requiredException.printStackTrace();
        }
    }

    @Override
    public void validateEmail(String email, String code, String token, IdentityCallback<String, PSIdentityError> listener) {
        // The email is checked before the code, so input with both a bad email and a bad code
        // reports 3000; these local failures pass an empty string as the value, while network
        // failures pass the server's message.
        if (!IdentityUtilities.validateMailAddress(email)) {
            listener.onFailure("", new PSIdentityError("Invalid email address ", 3000));
        }else {
            if (!IdentityUtilities.validateOtpCode(code)) {
                listener.onFailure("", new PSIdentityError("Invalid OTP code ", 3003));
            } else {
                // The token argument goes to the network call unchanged; it is not checked here.
                getNetworkService().getNetworkServiceClient(PSNetworkDomain.Identity)
                    .validateEmailNetworkCall(email, code, token, new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
                        /**
                         * @inheritDoc
                         */
                        @Override
                        public void onFailure(String errorMessage, PSIdentityError identityError, Headers headers) {
                            PSIdentityError psIdentityError = IdentityUtilities.PSDomainLogicIdentityErrorMaker(errorMessage, identityError);
                            listener.onFailure(errorMessage, psIdentityError);
                        }

                        /**
                         * @inheritDoc
                         */
                        @Override
                        public void onSuccess(String jwt, PSIdentityError registrationError, Headers headers) {
                            // The token is written before the listener runs, so a listener that
                            // goes on to call validateIdentity reads the new token rather than an
                            // older one.
                            saveJwtTokenOnDisk(jwt);
                            listener.onSuccess(jwt);
                        }
                    });
            }
        }
    }



    @Override
    public void validateIdentity(IdentityCallback<String, PSIdentityError> listener) {
        // The missing-token case (3006) is checked before expiry (3007), and both checks are
        // local; only a present, unexpired token is sent to the server.
        String tokenFromStorage = restoreJwtTokenFromDisk();
        if (null == tokenFromStorage) {
            listener.onFailure("Error reading token from storage", new PSIdentityError("Error, no token present.", 3006));
        } else if (IdentityUtilities.isJWTExpired(tokenFromStorage)) {
            listener.onFailure("expired token", new PSIdentityError("Token has expired", 3007));
        } else {
            getNetworkService().getNetworkServiceClient(PSNetworkDomain.Identity).validateIdentityJWT (tokenFromStorage,
                new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
                    /**
                     * @inheritDoc
                     */
                    @Override
                    public void onFailure(String errorMessage, PSIdentityError identityError, Headers headers) {
                        PSIdentityError psIdentityError = IdentityUtilities.PSDomainLogicIdentityErrorMaker(errorMessage, identityError);
                        listener.onFailure(errorMessage, psIdentityError);
                    }

                    /**
                     * @inheritDoc
                     */
                    @Override
                    public void onSuccess(String data, PSIdentityError identityError, Headers headers) {
                        // On success the caller gets the token read from disk, and the response
                        // data is ignored.
                        listener.onSuccess(tokenFromStorage);
                    }
                });

        }
    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }
}
