/*
 * Contract for the cross-promotion module. Segmentation values are stored through one setter;
 * showing a promo or fetching a reward then reports its outcome to the listener set with
 * setListener.
 */
package com.jalriria.playlinksdk.features.cross_promo.external_modules;

import android.app.Activity;

import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

public interface ExternalModuleHolder {

    boolean activate();
    void setSegmentationInformation(String totalAmount,String lastPurchase,String installDate);
    void showCrossPromo(Activity activity);
    void getCrossPromoRewardInfo();
    void setListener(PSExternalModuleListener listener);

    PSServiceEventBus getEventBusService();
    String getTotalPurchaseAmount();
    String getLastPurchaseDate();
    String getInstallDate();
    PSExternalModuleListener getListener();
}
