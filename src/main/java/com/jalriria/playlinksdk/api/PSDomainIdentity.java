package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSIdentityError;

/**
 * <b>PlaySDK Identity Module Interface.</b> The Domain Identity.<br>
 * <ul>
 * <li>
 *     validateEmail(email, otp, identity): Valida el email utilizando un OTP validando el player.
 * </li>
 * <li>
 *     validateIdentity(): Valida la identidad del player.
 * </li>
 * <li>
 *     identifyByEmail(): Utilizado para identificar el jugador usando el email.
 * </li>
 * </ul>
 *<p>The Identity domain is able to gather and store information that will allow to strengthen the email list
 *for retention (RET) and other purposes</p>
 */
public interface PSDomainIdentity {

    /**
     * validates if the identity of the player is correct using the email and the token
     *
     * @param email email del player
     * @param otp token de validacion por correo electronico
     * @param identity identidad del player
     * @param callback IdentityCallback
     */
    void validateEmail(String email, String otp, String identity,
                       final IdentityCallback<String, PSIdentityError> callback);

    /**
     * validates if the identity of the player is correct
     *
     * @param callback IdentityCallback
     */
    void validateIdentity(final IdentityCallback<String, PSIdentityError> callback);

    /**
     * identifies the player using the email
     *
     * @param email value in a valid format
     * @param callback IdentityCallback
     */
    void identifyByEmail(String email,
                         final IdentityCallback<Boolean, PSIdentityError> callback);

    /**<p>
     * A callback interface to handle results on Identity module.
     * </p>
     */
    interface IdentityCallback<T, K> {
        /**
         * Data type differs per call: a String for validateEmail and validateIdentity, a Boolean
         * for identifyByEmail.
         */
        void onSuccess(T data);
        /**
         * Failure passes both data and a PSIdentityError, so a partial result may accompany the
         * error; the data value can be absent.
         */
        void onFailure(T data, K error);

    }
}
