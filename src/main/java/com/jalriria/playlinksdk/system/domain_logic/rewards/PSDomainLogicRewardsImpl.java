/*
 * Turns rewards-portal actions into analytics traffic: a call may publish events on the shared
 * event bus and sends a flat string map to the BI service. Portal views and purchases each publish
 * one info event and one tagged customer event with the same time, then make the BI send.
 * Loyalty-lock hits and loyalty-point reports go only to BI, through sendBiEvent, which adds the
 * rewards domain to its map.
 */
package com.jalriria.playlinksdk.system.domain_logic.rewards;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PSDomainLogicRewardsImpl extends PSDomainLogicCompact implements PSDomainLogicRewards {

    private static final String TAG = "PSDomainLogicRewardsImpl";

    /**
     * These hold the event names, customer-event tags and attribute keys used by the published
     * events; the BI maps use their own literal keys.
     */
    public static class Constants {
        public static final String PS_REWARDS_PORTAL_VIEW = "ps_rewards_portal_view";
        public static final String PS_REWARDS_VIEWER = "ps_rewards_viewer";
        public static final String PARTNER_NAME = "partner_name";
        public static final String LP_COST = "lp_cost";
        public static final String LP_BALANCE = "lp_balance";
        public static final String REWARD_ID = "reward_id";
        public static final String PS_REWARD_PURCHASE_COMPLETE = "ps_reward_purchase_complete";
        public static final String PS_REWARD_PURCHASER = "ps_reward_purchaser";
    }


    public PSServiceEventBus mEventBus;
    public PSServiceBi mServiceBi;

    public PSDomainLogicRewardsImpl(@NonNull PSServiceEventBus eventBus, @NonNull PSServiceBi serviceBi) {
        this.mEventBus = eventBus;
        this.mServiceBi = serviceBi;
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    public PSServiceBi getServiceBi(){
        return mServiceBi;
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    @Override
    public void portalView() {
        // Both events are built with this one Date, so they carry identical times.
        final Date now = new Date();

        PSInfoEvent infoEvent = new PSInfoEvent(Constants.PS_REWARDS_PORTAL_VIEW, now);
        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARDS_PORTAL_VIEW, now);
        customerEvent.setTag(Constants.PS_REWARDS_VIEWER);

        // Both events go out under the same event name with no limitation, the info event first.
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, infoEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, customerEvent, PSEventLimitationType.NONE);

        sendBiEvent("rewards_portal_view", null, null);
    }

    @Override
    public void purchase(@NonNull String partnerName, double lpCost, double lpBalance, @NonNull String rewardId) {
        final Date now = new Date();

        // Values are rounded to whole numbers with ASCII digits whatever the device locale; Java's
        // formatter rounds half up, so 12.5 gives "13" and 7.4 gives "7".
        final String lpCostAsString = String.format( Locale.US, "%.0f", lpCost );
        final String lpBalanceAsString = String.format( Locale.US, "%.0f", lpBalance );

        //region InfoEvent
        PSEvent infoEvent = new PSInfoEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, now);
        infoEvent.addAttribute(Constants.PARTNER_NAME, partnerName);
        infoEvent.addAttribute(Constants.LP_COST, lpCostAsString);
        infoEvent.addAttribute(Constants.LP_BALANCE, lpBalanceAsString);
        infoEvent.addAttribute(Constants.REWARD_ID, rewardId);
        //endregion

        //region CustomerEvent
        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, now);
        customerEvent.setTag(Constants.PS_REWARD_PURCHASER);
        customerEvent.addAttribute(Constants.LP_BALANCE, lpBalanceAsString);
        //endregion

        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, infoEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, customerEvent, PSEventLimitationType.NONE);

        //region Send to BI
        HashMap<String,String> dataToSend = new HashMap<>();
        dataToSend.put("action","reward_purchase_complete");
        dataToSend.put("domain","rewards");
        dataToSend.put("lp_balance",lpBalanceAsString);
        dataToSend.put("lp_cost",lpCostAsString);
        dataToSend.put("reward_id",rewardId);
        dataToSend.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(dataToSend);
        //endregion
    }

    @Override
    public void hitLoyalityLock() {
        sendBiEvent("hit_loyalty_lock", null, null);
    }

    @Override
    public void reportLoyalityPointsSpending(double loyalityPoints) {
        // Spending is sent with action "lp_in" and the raw double text, so 25 points arrive as
        // "25.0", unlike the rounded strings in purchase.
        sendBiEvent("lp_in", "lp_source", String.valueOf(loyalityPoints));
    }

    @Override
    public void reportLoyalityPointsReceived(double loyalityPoints) {
        // Receiving points is reported as action "lp_out", under the same lp_source key.
        sendBiEvent("lp_out", "lp_source", String.valueOf(loyalityPoints));
    }

    @Override
    public void reportLoyalityPointsStartBalance(double loyalityPoints) {
        sendBiEvent("lp_balance_start", "lp_source", String.valueOf(loyalityPoints));
    }

    /**
     * Builds the action and domain entries plus one optional pair; a null key drops the pair,
     * while a null action or value is stored as a null map value. Unlike purchase, no timestamp is
     * added here.
     */
    public void sendBiEvent(@Nullable String action, @Nullable String key, @Nullable String value){
        HashMap<String,String> data = new HashMap<>();
        data.put("action", action);
        if(key != null) data.put(key, value);
        data.put("domain","rewards");
        getServiceBi().sendClientDataToBi(data);
    }
}
