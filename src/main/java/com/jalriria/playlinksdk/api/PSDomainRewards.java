package com.jalriria.playlinksdk.api;

/**
 *<b>PlaySDK Rewards Interface.</b><br>
 * <ul>
 * <li>
 *     portalView(): Registra qué usuario está accediendo al centro de lealtad.
 * </li>
 * <li>
 *     purchase(productId, amount, satoshiPrice, category): Indica que el jugador ha comprado un artículo con puntos de fidelización.
 * </li>
 * <li>
 *     reportLoyalityPointsStartBalance(amount): Rastrea cuántos puntos de fidelidad tiene el jugador actualmente antes de otorgar cualquier nuevo
 * </li>
 * <li>
 *     reportLoyalityPointsReceived(amount): Rastrea el aumento en el equilibrio de puntos.
 * </li>
 * <li>
 *     reportLoyalityPointsSpending(amount): Se utiliza para realizar un seguimiento de cuántos puntos de lealtad están usando los jugadores.
 * </li>
 * <li>
 *     hitLoyalityLock(): Indica que el jugador intentó usar una función aún bloqueada.
 * </li>
 * </ul>
 *
 *<p>The Rewards Interface provides the handling of the loyalty Program.</p>
 */
public interface PSDomainRewards {

    /**
     * Registra qué usuario está accediendo al centro de lealtad.
     */
    void portalView();

    /**
     * Indica que el jugador ha comprado un artículo desde la aplicación de fidelización
     * utilizando saldo de puntos de fidelización para cubrir el costo.
     * @param productId Producto Id de la tienda
     * @param amount Double de puntos del player
     * @param satoshiPrice Double precio
     * @param category String categoria
     */
    void purchase(String productId, double amount, double satoshiPrice, String category);

    /**
     * Reporta el saldo existente de puntos de fidelidad antes de otorgar nuevos puntos de fidelidad.
     * @param amount Double de puntos del player
     */
    void reportLoyalityPointsStartBalance(double amount);

    /**
     * Indica que los puntos de fidelidad se agregaron al saldo de los jugadores.
     * @param amount Double de puntos del player
     */
    void reportLoyalityPointsReceived(double amount);

    /**
     * Indica que el jugador gastó puntos de fidelidad.
     * @param amount Double de puntos del player
     */
    void reportLoyalityPointsSpending(double amount);

    /**
    * Indica que un jugador ha intentado utilizar una función en la tienda de recompensas
     * que aún no está desbloqueada.
     */
    void hitLoyalityLock();
}
