/*
 * Defines callbacks for banner ad events, from load and display through click to revenue. Each
 * gets the ad unit id and a String-to-String event map, so one listener can serve several banners.
 */
package com.jalriria.playlinksdk.api;

import java.util.HashMap;

public interface PSDomainMaxMediationModuleBannerAdsListener {

    void onBannerAdLoadedEvent(String adUnitId, HashMap<String, String> event);

    void onBannerAdLoadFailedEvent(String adUnitId, HashMap<String, String> event);

    void onBannerAdDisplayEvent(String adUnitId, HashMap<String, String> event);

    void onBannerAdDisplayFailedEvent(String adUnitId, HashMap<String, String> event);

    void onBannerAdClickedEvent(String adUnitId, HashMap<String, String> event);

    /**
     * Collapsed and expanded are paired callbacks for the banner's display state.
     */
    void onBannerAdCollapsedEvent(String adUnitId, HashMap<String, String> event);

    void onBannerAdExpandedEvent(String adUnitId, HashMap<String, String> event);

    void onBannerAdRevenuePaidEvent(String adUnitId, HashMap<String, String> event);
}
