package com.jalriria.playlinksdk.api;

import android.app.Activity;

/**
 *<b>PlaySDK UserConsent Interface.</b><br>
 * <ul>
 * <li>
 *     activate(activity): inicializa el modulo
 * </li>
 * <li>
 *     showUserConsent(true): para mostrar el portal de consentimiento
 * </li>
 * <li>
 *     setListener(): Para establecer el objeto Listener.
 * </li>
 * <li>
 *     isConsentGiven(): Para obtener si el usuario ha dado consentimiento o no.
 * </li>
 * </ul>
 *
 *<p>the listener provides callbacks to know if the consent is completed successfully
 * and to know when the consent is loaded </p>
 */
public interface PSDomainUserConsent {

    /**
     * Load SDK for UserConsent
     */
    void activate(Activity activity);

    /**
     * Show Consent Screen.
     *
     * @param firstChoiceLabel Boolean true if you want to use first choice label.
     */
    void showUserConsent(boolean firstChoiceLabel);

    /**
     * Sets the listener of the consent module.
     *
     * @param listener Listener for the events of the consent module.
     */
    void setListener(PSDomainUserConsentListener listener);

    /**
     * Return the listener establish to the UserConsent module.
     *
     * @return listener.
     **/
    PSDomainUserConsentListener getListener();

    /**
     * Method to reset the user consent.
     */
    void resetUserConsent();

    /**
     * Gets if User gave consent.
     *
     * @return true if it gave consent, false otherwise
     */
    boolean isConsentGiven();
}
