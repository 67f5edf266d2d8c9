/*
 * Bridges authentication between a Unity caller that passes JSON strings and the native auth
 * module reached through PlayLinkSDK.auth(). Each JSON entry point decodes its input with
 * Converters into PSUserIdentityCredentials (the JWT path passes the string unchanged) and calls
 * the matching typed method of this class. It wraps the caller's JSON callback in a typed callback
 * that encodes the resulting credentials or PSAuthenticationError back to a JSON string. The typed
 * methods at the bottom forward straight to PlayLinkSDK.auth(), so every JSON call ends in the
 * same module. No state is kept, and results come back only through the callbacks.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

/**
 * Implementing PSDomainAuthentication lets one object serve both typed callers and the JSON entry
 * points, and the JSON methods reuse the typed overrides instead of calling the SDK directly.
 */
public class PlayLinkUnityProxyAuthentication implements PSDomainAuthentication {



    //// JSON CALLBACKS //// JSON CALLBACKS //// JSON CALLBACKS //// JSON CALLBACKS ////
    //// JSON CALLBACKS //// JSON CALLBACKS //// JSON CALLBACKS //// JSON CALLBACKS ////
    //// JSON CALLBACKS //// JSON CALLBACKS //// JSON CALLBACKS //// JSON CALLBACKS ////


    public interface JSONLoginCallback {
        /**
         * Receives the credentials returned by the SDK after they pass through
         * Converters.encodeUserIdentityCredentials.
         */
        void onJSONSuccess(String credentialsJson);

        /**
         * Receives the PSAuthenticationError after it passes through
         * Converters.encodeAuthenticationError.
         */
        void onJSONFailure(String errorJson);
    }

    /**
     * The JSON is decoded before anything else runs, and the decoded credentials go to
     * loginWithSocial, which ends in PlayLinkSDK.auth().login.
     */
    public void loginJSONWithSocial(String credentialsJson, JSONLoginCallback callback) {
        PSUserIdentityCredentials credentials = Converters.decodePSUserIdentityCredentials(credentialsJson);

        // The null check sits inside each callback method, so a null callback still starts the
        // login; the outcome is then just not reported.
        loginWithSocial(credentials, new LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) {
                    String userCredentialsJson = Converters.encodeUserIdentityCredentials(userCredentials);
                    callback.onJSONSuccess(userCredentialsJson);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Same shape as the social login, but the decoded credentials go to loginWithAnonymousUser.
     */
    public void loginJSONWithAnonymous(String anonymousJson, JSONLoginCallback callback) {
        PSUserIdentityCredentials credentials = Converters.decodePSUserIdentityCredentials(anonymousJson);

        loginWithAnonymousUser(credentials, new LoginCallback() {

            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) {
                    String userCredentialsJson = Converters.encodeUserIdentityCredentials(userCredentials);
                    callback.onJSONSuccess(userCredentialsJson);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * The JWT string is handed over as is, with no Converters decoding step, unlike the other
     * login paths.
     */
    public void loginJSONWithJWT(String jwt, JSONLoginCallback callback) {

        // On success the credentials are encoded to JSON only when a callback exists, so no
        // encoding work is done for a null callback.
        loginWithJWT(jwt, new LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                if (callback != null) {
                    String credentialsJson = Converters.encodeUserIdentityCredentials(credentials);
                    callback.onJSONSuccess(credentialsJson);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * The success method has no argument because LogoutCallback.onSuccess reports no data.
     */
    public interface JSONLogoutCallback {
        void onJSONSuccess();

        void onJSONFailure(String errorJson);
    }

    /**
     * Logout needs no input, so nothing is decoded, and only the failure path uses Converters.
     */
    public void logoutJSON(JSONLogoutCallback callback) {
        logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onJSONSuccess();
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Same method shapes as JSONLoginCallback but a separate type, so modify results cannot be
     * passed to a login handler by mistake.
     */
    public interface JSONModifyCallback {
        void onJSONSuccess(String credentialsJson);

        void onJSONFailure(String errorJson);
    }

    /**
     * Decodes the credentials and routes them through modify, which forwards to
     * PlayLinkSDK.auth().modify.
     */
    public void modifyJSON(String credentialsJson, JSONModifyCallback callback) {
        PSUserIdentityCredentials credentials = Converters.decodePSUserIdentityCredentials(credentialsJson);

        modify(credentials, new ModifyCallback() {

            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) {
                    String userCredentialsJson = Converters.encodeUserIdentityCredentials(userCredentials);
                    callback.onJSONSuccess(userCredentialsJson);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }

    /**
     * Mirrors JSONModifyCallback for the merge result.
     */
    public interface JSONMergeCallback {
        void onJSONSuccess(String credentialsJson);

        void onJSONFailure(String errorJson);
    }

    /**
     * Decoded credentials go to mergeAnonymousAccount, and the merged credentials come back as
     * JSON.
     */
    public void mergeJSON(String credentialsJson, JSONMergeCallback callback) {
        PSUserIdentityCredentials credentials = Converters.decodePSUserIdentityCredentials(credentialsJson);

        mergeAnonymousAccount(credentials, new MergeCallback() {

            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) {
                    String userCredentialsJson = Converters.encodeUserIdentityCredentials(userCredentials);
                    callback.onJSONSuccess(userCredentialsJson);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String errorJson = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(errorJson);
                }
            }
        });
    }


    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////

    public void loginWithSocial(PSUserIdentityCredentials credentials, LoginCallback callback) {
        // Not part of the interface; both login and loginJSONWithSocial run through here, so a
        // change to this method changes both paths.
        PlayLinkSDK.auth().login(credentials, callback);
    }

    @Override
    public void login(PSUserIdentityCredentials credentials, LoginCallback callback) {
        // The interface login is routed through loginWithSocial rather than straight to the SDK,
        // keeping a single social-login path.
        loginWithSocial(credentials, callback);
    }

    /**
     * This override and the ones below add no logic; each passes its arguments and callback
     * unchanged to the same-named method of PlayLinkSDK.auth().
     */
    @Override
    public void loginWithAnonymousUser(PSUserIdentityCredentials credentials, LoginCallback callback) {
        PlayLinkSDK.auth().loginWithAnonymousUser(credentials, callback);
    }

    @Override
    public void loginWithJWT(String jwt, LoginCallback callback) {
        PlayLinkSDK.auth().loginWithJWT(jwt, callback);
    }

    @Override
    public void logout(LogoutCallback callback) {
        PlayLinkSDK.auth().logout(callback);
    }

    @Override
    public void modify(PSUserIdentityCredentials credentials, ModifyCallback callback) {
        PlayLinkSDK.auth().modify(credentials, callback);
    }

    @Override
    public void mergeAnonymousAccount(PSUserIdentityCredentials credentials, MergeCallback callback) {
        PlayLinkSDK.auth().mergeAnonymousAccount(credentials, callback);
    }
}
