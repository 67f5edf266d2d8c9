package com.jalriria.playlinksdk.api;

import android.app.Activity;

import com.jalriria.playlinksdk.configuration.PSAdReward;

/**
 * <b>PlaySDK Ads Module Interface.</b><br>
 * <ul>
 * <li>
 *     activate(activity, configuration): te inicializa el sdk y tiene los parametros para su
 *     configuracion visual
 * </li>
 * <li>
 *     showRewardedVideo(): para mostrar un anuncio del mediador configurado
 * </li>
 * <li>
 *     setDelegate(): para implementar el objeto de escucha de las diferentes funciones del modulo
 * </li>
 * </ul>
 */
public interface PSDomainAdsModule {

    /**
     * Inicializa el modulo
     * @param activity Activity
     * @param configuration JSON con informacion de la UI
     */
    void activate(Activity activity, String configuration);

    /**
     * Muestra el anuncio
     * @param placementName nombre del placement
     */
    void showRewardedVideo(String placementName);

    /**
     * Canjea la recompensa entregada por el ad
     */
    void redeemRewardedAd();

    /**
     * setea el objeto delegado para los eventos del modulo.
     * @param delegate PSDomainAdsModuleListener
     */
    void setDelegate(PSDomainAdsModuleListener delegate);

    /**
     * Retorna el objeto delegado para los eventos del modulo.
     * @return PSDomainAdsModuleListener
     */
    PSDomainAdsModuleListener getDelegate();

    /**
     * Determina si existen anuncios disponibles.
     * @return boolean
     */
    boolean isRewardedAdAvailable();

    /**
     * Determines if the rewarded ad is capped
     * for a specific ad unit id.
     *
     * @param adUnitIdentifier - Ad unit identifier.
     * @return true if the rewarded ad is capped, false otherwise.
     **/
    boolean isRewardedAdCapped(String adUnitIdentifier);

    /**
     * Obtiene la informacion de la recompensa.
     * @param adUnitId Id del ad unit
     * @return PSAdReward
     */
    PSAdReward getAdRewardInfo(String adUnitId);

    /**
     * Se actualiza el Segmento de Ads de usuario.
     * @param segment nombre del segmento
     */
    void setUserSegmentName(String segment);
}
