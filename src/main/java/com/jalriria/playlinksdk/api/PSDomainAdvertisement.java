package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;

import java.util.HashMap;

/**
 *<b>PlaySDK Advertisement Interface.</b><br>
 * <ul>
 * <li>
 *     viewAttempt(): Se llama cuando se comienza a mostrar un anuncio
 * </li>
 * <li>
 *     viewComplete(): Debe llamarse en la función “onSuccess”, cuando finaliza la visualización del vídeo del anuncio
 * </li>
 * <li>
 *     getCampaignName(): Devuelve el nombre de la última campaña visualizada
 * </li>
 *</ul>
 *
 *<p>PlaySDK Advertisement is used for all the forms of advertising management such
 *as offers or campaigns from 3rd party advertising management tools integrated into the Play Sdk</p>
 */
public interface PSDomainAdvertisement {

    /**
     * Se llama cuando se comienza a mostrar un anuncio
     */
    void viewAttempt();

    /**
     * Se llama cuando se comienza a mostrar un anuncio
     * @param adsType PSAdvertisementAdsType
     */
    void viewAttempt(PSAdvertisementAdsType adsType);

    /**
     * Debe llamarse en la función “onSuccess”, cuando finaliza la visualización del vídeo del anuncio
     */
    void viewComplete();

    /**
     * Debe llamarse en la función “onSuccess”, cuando finaliza la visualización del vídeo del anuncio
     * @param adsType PSAdvertisementAdsType
     */
    void viewComplete(PSAdvertisementAdsType adsType);

    /**
     * Registra un evento de compañía de ads mostrada al usuario.
     * @param revenue revenue en USD
     * @param campaignName Nombre de la compañía
     * @param campaignType Tipo de campaña
     * @param adsType PSAdvertisementAdsType
     */
    void viewComplete(Double revenue, String campaignName,
                      String campaignType, PSAdvertisementAdsType adsType);

    /**
     * Registra un evento de compañía de ads mostrada al usuario.
     * @param psAdvertisementDataModelJSONHashMap HashMap con los datos del objeto JSON
     *                                               del evento para enviar al backend.
     * @param adsType PSAdvertisementAdsType
     */
    void viewComplete(HashMap<String,String> psAdvertisementDataModelJSONHashMap,
                      PSAdvertisementAdsType adsType);

    /**
     * Devuelve el nombre de la última campaña visualizada
     * @return Campaign Name
     */
    String getCampaignName();
}
