package com.jalriria.playlinksdk.api;

import android.app.Activity;

/**
 * <b>The Cross Promotion Domain Interface.</b><br>
 * <ul>
 * <li>
 *getCrossPromoRewards() metodo para recuperar las recompensas de la promocion cruzada
 * </li>
 * <li>
 *showCrossPromo() metodo para mostrar la promocion cruzada
 * </li>
 * <li>
 *setListener(listener) registra el eventlistener que quiere utilizar.
 * </li>
 * </ul>
 *
 *<p>the listener provides callbacks to know if the reward is given and to know when the cross promo is shown</p>
 */
public interface PSDomainCrossPromoModule {

    /**
     * If this method returns true it means that a cross promo was activated and it is ready to show it.
     *
     * @return boolean
     **/
    boolean activate();

    /**
     * Invokes the export of the player's rewards from the backend.
     **/
    void getCrossPromoRewards();

    /**
     * Shows a cross promotion message.
     *
     * @param activity Activity
     **/
    void showCrossPromo(Activity activity);

    /**
     * Sets the Cross Promo listener.
     *
     * @param crossPromoListener PSDomainCrossPromoListener
     **/
    void setListener(PSDomainCrossPromoListener crossPromoListener);

    /**
     * Gets the Cross Promo listener.
     *
     * @return PSDomainCrossPromoListener
     **/
    PSDomainCrossPromoListener getListener();
}
