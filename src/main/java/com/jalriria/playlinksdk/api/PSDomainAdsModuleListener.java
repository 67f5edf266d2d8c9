package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.configuration.PSAdReward;
import com.jalriria.playlinksdk.configuration.PSAdRewardRedeemResult;

/**
 * <b>PlaySDK Ads Module Listener Interface.</b>
 */
public interface PSDomainAdsModuleListener {

    /**
     * Inicializacion del modulo.
     * @param status boolean
     */
    void activationStatus(boolean status);

    /**
     * Video del anuncio muestra el principio.
     */
    void rewardedVideoAdDidStart();

    /**
     * Video del anuncio muestra el final.
     */
    void rewardedVideoAdDidEnd();

    /**
     * Video del anuncio falla al mostrar.
     * @param error error al mostrar el video
     */
    void rewardedVideoAdDidFailToShowWithError(String error);

    /**
     * Click en el anuncio.
     */
    void didClickRewardedVideoAd();

    /**
     * Recompensa luego de realizar el registro del anuncio con el backend
     * @param adReward PSAdReward con los datos de la recompensa
     * @param errorMessage String con el detalle del error al recibir la recompensa.
     */
    void didReceiveReward(PSAdReward adReward, String errorMessage);

    /**
     * Recepcion del Segmento de Ads de usuario.
     * @param segmentName Nombre del nuevo segmento de usuario
     */
    void playerSegmentName(String segmentName);

    /**
     * Enviado al terminar el proceso de la redencion de la recompensa (Throttle).
     * @param result Resultado del proceso de redencion de la recompensa (Throttle)
     */
    void redeemRewardedAdStatus(PSAdRewardRedeemResult result);
}
