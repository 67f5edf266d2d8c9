package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

/**
 * <b>PlaySDK Authentication Interface.</b><br>
 * <ul>
 * <li>
 *     loginWithAnonymousUser(identityCredentials): Este invoca el proceso de autenticación en el PlaySDK.
 *     Si el usuario no está autenticado, entonces la autenticación hará que un usuario anónimo
 *     sea entregado a las credenciales proporcionadas.
 * </li>
 * <li>
 *     login(identityCredentials): este invoca el proceso de autenticación en el PlaySDK.
 *     Si el usuario no está autenticado, entonces la autenticación inicia sesión como el usuario asociado a las credenciales del usuario
 * </li>
 * <li>
 *     loginWithJWT(JWT): Autentica con JWT.
 * </li>
 * <li>
 *     logout(): cierra sesión como cualquier usuario.
 * </li>
 * <li>
 *     modify(credentials): modifica las credenciales nombre de usuario o correo electrónico
 *     de la sesión de cualquier usuario actual.
 * </li>
 * <li>
 *     mergeAnonymousAccount(credentials): fusiones con la cuenta actual
 * </li>
 * </ul>
 *
 *<p>Provides the authentication of a player to the Play SDK.</p>
 */
public interface PSDomainAuthentication {

    /**
     * Este invoca el proceso de autenticación en el PlaySDK.
     * Si el usuario no está autenticado, entonces la autenticación hará que un usuario anónimo
     * sea entregado a las credenciales proporcionadas.
     * @param credentials PSUserIdentityCredentials
     * @param callback LoginCallback callback usado para el resultado del login.
     */
    void loginWithAnonymousUser(PSUserIdentityCredentials credentials, LoginCallback callback);

    /**
     * este invoca el proceso de autenticación en el PlaySDK.
     * Si el usuario no está autenticado, entonces la autenticación inicia sesión como el
     * usuario asociado a las credenciales del usuario
     * @param credentials PSUserIdentityCredentials
     * @param callback LoginCallback callback usado para el resultado del login.
     */
    void login(final PSUserIdentityCredentials credentials, LoginCallback callback);

    /**
     * Autentica con JWT
     * @param jwt String con el JWT para realizar el login.
     * @param callback LoginCallback callback usado para el resultado del login.
     */
    void loginWithJWT(String jwt, LoginCallback callback);

    /**
     * cierra sesión como cualquier usuario.
     * @param callback LogoutCallback callback usado para el resultado del logout.
     */
    void logout(LogoutCallback callback);

    /**
     * modifica las credenciales nombre de usuario o correo electrónico
     * de la sesión de cualquier usuario actual.
     * @param credentials PSUserIdentityCredentials
     * @param callback ModifyCallback callback usado para el resultado del modify.
     */
    void modify(PSUserIdentityCredentials credentials, ModifyCallback callback);

    /**
     * fusiones con la cuenta actual
     * @param credentials PSUserIdentityCredentials
     * @param callback MergeCallback callback usado para el resultado del merge.
     */
    void mergeAnonymousAccount(PSUserIdentityCredentials credentials, MergeCallback callback);

    /**<p>
     * A callback interface for the login result.
     * </p>
     */
    interface LoginCallback {
        /**
         * Receives the credentials the SDK settled on for the session; for an anonymous login
         * these may differ from the ones passed in.
         */
        void onSuccess(final PSUserIdentityCredentials userIdentityCredentials);
        /**
         * Called instead of onSuccess when login fails; the error is a PSAuthenticationError,
         * never a raw exception.
         */
        void onFailure(final PSAuthenticationError error);
    }

    /**<p>
     * A callback interface for the logout result.
     * </p>
     */
    interface LogoutCallback {
        /**
         * Logout success carries no credentials because no user remains bound to the session
         * afterwards.
         */
        void onSuccess();
        /**
         * Failure reports a PSAuthenticationError; callers should treat the previous session state
         * as still in effect.
         */
        void onFailure(final PSAuthenticationError error);
    }


    /**<p>
    * A callback interface for the modify result.
    * </p>
     */
    interface ModifyCallback {
        /**
         * Returns the credentials after the username or email change, so callers should replace
         * any copy they keep.
         */
        void onSuccess(final PSUserIdentityCredentials userIdentityCredentials);
        /**
         * On failure the credentials passed to modify are not reported back; only the error is
         * given.
         */
        void onFailure(final PSAuthenticationError error);
    }

    /**<p>
     * A callback interface for the merge result.
     * </p>
     */
    interface MergeCallback {
        /**
         * Returns the account credentials after merging the anonymous account into the current
         * one.
         */
        void onSuccess(final PSUserIdentityCredentials userIdentityCredentials);
        /**
         * Merge failure is reported through the same PSAuthenticationError type used by login and
         * logout.
         */
        void onFailure(final PSAuthenticationError error);
    }
}
