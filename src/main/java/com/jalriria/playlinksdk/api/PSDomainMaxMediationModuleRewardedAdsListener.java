/*
 * Defines callbacks for rewarded ad events. Each carries the ad unit id and a String-to-String
 * event map, so one listener can follow several rewarded units.
 */
package com.jalriria.playlinksdk.api;

import java.util.HashMap;

public interface PSDomainMaxMediationModuleRewardedAdsListener {

    void onRewardedAdLoadedEvent(String adUnitId, HashMap<String, String> event);

    void onRewardedAdLoadFailedEvent(String adUnitId, HashMap<String, String> event);

    void onRewardedAdDisplayedEvent(String adUnitId, HashMap<String, String> event);

    void onRewardedAdFailedToDisplayEvent(String adUnitId, HashMap<String, String> event);

    void onRewardedAdClickedEvent(String adUnitId, HashMap<String, String> event);

    void onRewardedAdHiddenEvent(String adUnitId, HashMap<String, String> event);

    /**
     * This is the only callback here with extra typed arguments: the reward amount as an int and
     * its label, ahead of the event map.
     */
    void onRewardedAdReceivedRewardEvent(String adUnitId, int amount, String label, HashMap<String, String> event);

    void onRewardedAdRevenuePaidEvent(String adUnitId, HashMap<String, String> event);
}
