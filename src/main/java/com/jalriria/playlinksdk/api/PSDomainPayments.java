package com.jalriria.playlinksdk.api;

import android.app.Activity;
import android.content.Intent;

import com.jalriria.playlinksdk.configuration.PSPaymentsConfiguration;
import com.jalriria.playlinksdk.enums.PSEnvironment;

/**
 * <b>PlaySDK Payments Interface.</b><br>
 * <ul>
 * <li>
 *     activate(storePublicKey, userIdentifier, activity, environment):
 *     inicializa la tienda y los servicios de ella.
 * </li>
 * <li>
 *     purchase(configuration): inicia una compra.
 * </li>
 * <li>
 *     purchaseResult(): se llama desde el manejador onActivityResult con una solicitud de código.
 * </li>
 * <li>
 *     purchaseComplete(transaction): se comporta con los pagos para que un juego pueda
 *     nunca ser responsable de conservar el estado de una compra.
 * </li>
 * <li>
 *     restorePurchases(): restaura las compras.
 * </li>
 * </ul>
 *
 *<p>Provides the management of the payment and purchase of feature in the Play Sdk.</p>
 */
public interface PSDomainPayments {

    /**
     * Inicializa la tienda y los servicios de ella.
     * @param storePublicKey String
     * @param userIdentifier int
     * @param activity Activity
     * @param environment One of the values in {@link PSEnvironment}.
     */
    boolean activate(String storePublicKey, int userIdentifier, Activity activity, PSEnvironment environment);

    /**
     * Inicia una compra.
     * @param psPaymentsConfiguration One of the values in {@link PSPaymentsConfiguration}.
     */
    void purchase(final PSPaymentsConfiguration psPaymentsConfiguration);

    /**
     * Se llama desde el manejador onActivityResult con una solicitud de código.
     * @param data Intent Android
     */
    void purchaseResult(Intent data);

    /**
     * Se comporta con los pagos para que un juego pueda nunca
     * ser responsable de conservar el estado de una compra.
     * @param purchaseTransaction One of the values in {@link PSPaymentsConfiguration}.
     */
    void purchaseComplete(final PSPaymentsConfiguration purchaseTransaction);


    /**
     * Restaura las compras.
     */
    void restorePurchases();

    /**
     * Restaura las compras sin cerrar las transacciones abiertas.
     */
    void restorePurchasesNoTransactionClose();

    /**
     * Termina el proceso de compra.
     * @param id id de la compra
     */
    void completePurchase(String id);

    /**
     * Registra un listener al modulo de pagos.
     * @param listener PSDomainPaymentsListener
     */
    void setListener(PSDomainPaymentsListener listener);

    /**
     * Retorna el listener del modulo de pagos.
     * @return PSDomainPaymentsListener
     */
    PSDomainPaymentsListener getListener();

}
