/*
 * Holds the network, analytics and event-bus services, plus the segmentation strings and a
 * listener, and runs the cross-promo flow through them. showCrossPromo asks the CrossPromo network
 * client for a segmented link and opens CrossPromoActivity with the first template URL.
 * getCrossPromoRewardInfo fetches coupons and republishes the first one as a deep-link event on
 * the bus. setSegmentationInformation and setListener should run before either action, because the
 * network callbacks read the stored values and call getListener() directly.
 */
package com.jalriria.playlinksdk.features.cross_promo.external_modules;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jalriria.playlinksdk.features.cross_promo.activity.CrossPromoActivity;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

public class ExternalModuleHolderImpl implements ExternalModuleHolder {

    public PSNetworkService mNetwork;
    public PSServiceBi mServiceBi;
    public PSServiceEventBus mEventBusService;
    /**
     * Segmentation values are kept as strings and passed unchanged to the link request; they stay
     * null until setSegmentationInformation runs.
     */
    public String mTotalPurchaseAmount;
    public String mLastPurchaseDate;
    public String mInstallDate;
    public PSExternalModuleListener mListener;


    public ExternalModuleHolderImpl(
            PSNetworkService network,
            PSServiceBi serviceBi,
            PSServiceEventBus serviceBus) {
        mNetwork = network;
        mServiceBi = serviceBi;
        mEventBusService = serviceBus;
    }

    //region Lifecycle
    @Override
    public boolean activate() {
        // Activation succeeds whenever a network service was supplied; it does not check for the
        // CrossPromo client, which each action checks again.
        return getNetworkService() != null;
    }
    //endregion

    //region Network Service
    public PSNetworkService getNetworkService() {

        return mNetwork;
    }
    //endregion

    //region Deep link
    public void sendDeepLinkEvent(String playerId, String couponId) {
        // This intent is not started here; it only carries the playerId and couponId extras, so
        // the notification payload parser can read them as it would from a notification.
        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("playerId", playerId);
        notificationIntent.putExtra("couponId", couponId);

        PSDeepLinkEvent event = new PSDeepLinkEvent();

        event.setNotificationIntent(notificationIntent);
        event.setNotificationPayload(NotificationsUtilities.parseCrossPromoNotificationPayload(notificationIntent));

        // Published on the shared bus under the event's own name, with a null second argument.
        getEventBusService().publishEvent(event.getName(), null, event);
    }
    //endregion

    //region Getters and Setters
    @Override
    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    @Override
    public String getTotalPurchaseAmount() {
        return mTotalPurchaseAmount;
    }

    @Override
    public String getLastPurchaseDate() {
        return mLastPurchaseDate;
    }

    @Override
    public String getInstallDate() {
        return mInstallDate;
    }

    @Override
    public PSExternalModuleListener getListener() {
        return mListener;
    }

    public void setTotalPurchaseAmount(String totalPurchaseAmount) {
        mTotalPurchaseAmount = totalPurchaseAmount;
    }

    public void setLastPurchaseDate(String lastPurchaseDate) {
        mLastPurchaseDate = lastPurchaseDate;
    }

    public void setInstallDate(String installDate) {
        this.mInstallDate = installDate;
    }

    public void setListener(PSExternalModuleListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setSegmentationInformation(String totalAmount, String lastPurchase, String installDate) {
        // Each setter overwrites its field, so a later call replaces all three values, null
        // included.
        setTotalPurchaseAmount(totalAmount);
        setLastPurchaseDate(lastPurchase);
        setInstallDate(installDate);
    }

    //endregion

    @Override
    public void showCrossPromo(Activity activity) {
        // When the CrossPromo client is missing, this method only logs and returns, so the
        // listener receives no callback in this case.
        if (getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo) == null) {
            Log.d("Playlink SDK", "showCrossPromo: Error - Network not available.");
            return;
        }
        // Arguments go in this order: platform, install date, last purchase date, total amount.
        // The result arrives later through the callback.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo).getSegmentedCrossPromoLink(
                "android",
                getInstallDate(),
                getLastPurchaseDate(),
                getTotalPurchaseAmount(), new PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel>() {
                    @Override
                    public void onFailure(String error, String message, PSCrossPromoLinkResultModel model) {

                        Log.d("PlaylinkSDK", "Cross promo error: " + error);
                        Log.d("PlaylinkSDK", "Cross promo error: " + message);
                        // Error and message are joined with a slash; for example, error "500" and
                        // message "timeout" give "Cross promo error: 500/timeout".
                        getListener().onCrossPromoShown(false, "Cross promo error: " + error+"/"+message);
                    }

                    @Override
                    public void onSuccess(String s, String s2, PSCrossPromoLinkResultModel crossPromoLinkModel) {

                        // An empty result list is reported as not shown; otherwise only the first
                        // entry's template_url is used and any later entries are ignored.
                        if(crossPromoLinkModel.value.size() == 0){
                            getListener().onCrossPromoShown(false, "Cross promo not available");
                        } else {
                            Intent myIntent = new Intent(activity, CrossPromoActivity.class);
                            myIntent.setAction(Intent.ACTION_VIEW);
                            myIntent.putExtra("url", crossPromoLinkModel.value.get(0).template_url);
                            activity.startActivity(myIntent);
                            // Success is reported as soon as startActivity returns, before the
                            // promo page has loaded.
                            getListener().onCrossPromoShown(true, "Cross promo OK");
                        }
                    }
                });

    }

    @Override
    public void getCrossPromoRewardInfo() {
        if (getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo) == null) {
            // Here a missing client is reported to the listener as a failure, unlike in
            // showCrossPromo.
            getListener().onCrossPromoRewardReceived(false, "Network not available");
            return;
        }
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo).getCrossPromoRewards(new PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel>() {
            @Override
            public void onSuccess(String s, String s2, PSCrossPromoRewardModel crossPromoRewardModel) {
                if (crossPromoRewardModel.getCouponsValue().size() == 0) {
                    getListener().onCrossPromoRewardReceived(false, "Cross promo reward not available");
                    return;
                }
                // The first coupon's id becomes playerId and its coupon_id becomes couponId in the
                // deep-link event; other coupons are ignored.
                sendDeepLinkEvent(crossPromoRewardModel.getCouponsValue().get(0).getId(), crossPromoRewardModel.getCouponsValue().get(0).getCoupon_id());
                getListener().onCrossPromoRewardReceived(true, null);
            }

            @Override
            public void onFailure(String s, String s2, PSCrossPromoRewardModel crossPromoRewardModel) {
                // Only the second callback string is forwarded as the error message; the first is
                // dropped.
                getListener().onCrossPromoRewardReceived(false, s2);
            }
        });
    }

}
