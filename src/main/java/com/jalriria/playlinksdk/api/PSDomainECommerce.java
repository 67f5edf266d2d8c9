package com.jalriria.playlinksdk.api;

/**
 * <b>PlaySDK e-Commerce Interface.</b><br>
 * <ul>
 * <li>
 *     storeView(store): Llamada a la tienda del juego (abriendo la ventana de la tienda).
 * </li>
 * <li>
 *     attempt(): Llamada cuando el jugador comienza a completar una transaccion.
 * </li>
 * <li>
 *     purchaseFail(): Llamada cuando una transaccion termina en un error.
 * </li>
 * <li>
 *     cancel(): Llamada cuando el jugador cancela la transaccion en si.
 * </li>
 * <li>
 *     complete(): Llamada cuando el jugador completa la transaccion.
 * </li>
 * </ul>
 *
 *<p>The eCommerce Interface provides game stores information to the Play SDK and it will handle the invocation of calls to the BI.</p>
 */
public interface PSDomainECommerce {

    /**
     * Llamada a la tienda del juego (abriendo la ventana de la tienda).
     * @param currency  String
     */
    void storeView(String currency);

    /**
     * Llamada cuando el jugador comienza a completar una transaccion.
     * @param productID String
     * @param currency String
     * @param platform  String
     * @param amount  double
     */
    void attempt(String productID, String currency,
                  String platform, double amount);

    /**
     * Llamada cuando una transaccion termina en un error.
     * @param productID String
     * @param currency String
     * @param platform  String
     * @param amount  double
     */
    void purchaseFail(String productID, String currency,
                      String platform, double amount);

    /**
     * Llamada cuando el jugador cancela la transaccion en si.
     * @param productID String
     * @param currency String
     * @param platform  String
     * @param amount  double
     */
    void cancel(String productID, String currency,
                String platform, double amount);

    /**
     * Llamada cuando el jugador completa la transaccion.
     * @param productID String
     * @param currency String
     * @param platform  String
     * @param amount  double
     * @param quantity  Long
     * @param revenue  Double
     */
    void complete(String productID, String currency,
                  String platform, double amount,
                  Long quantity, Double revenue);

    /**
     * Llamada cuando el jugador completa la transaccion.
     * @param productID String
     * @param currency String
     * @param transactionID String
     * @param platform  String
     * @param amount  double
     * @param quantity  Long
     * @param revenue  Double
     */
    void complete(String productID, String currency, String transactionID,
                  String platform, double amount,
                  Long quantity, Double revenue);

}
