package com.jalriria.playlinksdk.api;

import java.util.Date;

/**
 * <b>PlaySdk MyVIP Interface.</b><br>
 * <ul>
 * <li>
 *     tierUp(newTier, lastVisit): es utilizado para indicar que el jugador mejoró su nivel de VIP.
 * </li>
 * <li>
 *     tierDown(newTier, lastVisit): es utilizado para indicar que el jugador ha bajado de categoría en el programa VIP
 * </li>
 * </ul>
 *
 *<p>The MyVIP domain is used for all the player information about VIP program.</p>
 */
public interface PSDomainMyVIP {

    /**
     * Indica que el jugador mejoró su nivel de VIP.
     * @param newTier Para el vip tier
     * @param lastVisit Date
     *
     */
    void tierUp(long newTier, Date lastVisit);

    /**
     * Se utiliza para indicar que el jugador ha bajado de categoría en el programa VIP
     * @param newTier Para el vip tier
     * @param lastVisit Date
     *
     */
    void tierDown(long newTier, Date lastVisit);
}
