package com.jalriria.playlinksdk.api;

import android.app.Activity;

import com.jalriria.playlinksdk.configuration.PSCustomerSupportConfiguration;

/**
 * <b>PlaySDK Customer Support Module Interface.</b><br>
 *
 * <ul>
 * <li>
 *     activate(configuration): Inicializa el modulo.
 * </li>
 * <li>
 *     showFAQ(): Muestra el FAQ del juego.
 * </li>
 * <li>
 *     showConversation(): muestra una conversacion existente.
 * </li>
 * <li>
 *     setDelegate(delegate): establece el objeto delegado para el Customer Support (PSDomainCustomerSupportDelegate).
 * </li>
 * <li>
 *     getDelegate(): Retorna el objeto delegado para el Customer Support.
 * </li>
 * </ul>
 *
 *<p>The Customer Support Module is for providing information to the player: keeping them updated/informed about
 *how to get in touch with customer service, giving them easy access to an FAQ section, etc.</p>
 */
public interface PSDomainCustomerSupport {

    /**
     * Inicializa el modulo.
     * @param configuration PSCustomerSupportConfiguration
     * @return true si se inicializo correctamente; false de lo contrario
     */
    boolean activate(PSCustomerSupportConfiguration configuration);

    /**
     * Muestra el FAQ del juego.
     * @param activity Activity
     */
    void showFAQ(Activity activity);

    /**
     * Muestra una conversacion existente.
     * @param activity Activity
     */
    void showConversation(Activity activity);

    /**
     * Establece el objeto delegado para el Customer Support.
     * @param delegate PSDomainCustomerSupportDelegate
     */
    void setDelegate(PSDomainCustomerSupportDelegate delegate);

    /**
     * Retorna el objeto delegado para el Customer Support.
     * @return PSDomainCustomerSupportDelegate
     */
    PSDomainCustomerSupportDelegate getDelegate();
}
