/*
 * Inert implementation of the cross-promo contract: activation always fails, each setter and
 * action does nothing, and each getter returns null. Callers that reach it get no promo, no reward
 * and no listener callback.
 */
package com.jalriria.playlinksdk.features.cross_promo.external_modules;

import android.app.Activity;

import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

public class ExternalModuleHolderStub implements ExternalModuleHolder {


    //region Lifecycle
    @Override
    public boolean activate() {
        // Returning false lets callers see that cross-promo is unavailable before they use other
        // members.
        return false;
    }
    //endregion

    @Override
    public void setSegmentationInformation(String totalAmount, String lastPurchase, String installDate) {

    }

    @Override
    public void showCrossPromo(Activity activity) {

    }

    @Override
    public void getCrossPromoRewardInfo() {

    }

    @Override
    public PSServiceEventBus getEventBusService() {
        return null;
    }

    @Override
    public String getTotalPurchaseAmount() {
        return null;
    }

    @Override
    public String getLastPurchaseDate() {
        return null;
    }

    @Override
    public String getInstallDate() {
        return null;
    }

    @Override
    public PSExternalModuleListener getListener() {
        return null;
    }

    @Override
    public void setListener(PSExternalModuleListener listener) {

    }
}
