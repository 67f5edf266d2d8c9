/*
 * Receives a success flag and a message for both promo display and reward fetch.
 */
package com.jalriria.playlinksdk.features.cross_promo.external_modules;

public interface PSExternalModuleListener {

    void onCrossPromoShown(boolean isShown, String message);
    void onCrossPromoRewardReceived(boolean isReceived, String errorMesagge);
}
