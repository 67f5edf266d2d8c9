/*
 * Defines callbacks for interstitial ad events, from load through display, click and hide to
 * revenue. Each gets the ad unit id and a String-to-String event map.
 */
package com.jalriria.playlinksdk.api;

import java.util.HashMap;

public interface PSDomainMaxMediationModuleInterstitialAdsListener {

    void onInterstitialAdLoadedEvent(String adUnitId, HashMap<String, String> event);

    /**
     * Load failure and display failure have separate callbacks, so a caller can tell them apart.
     */
    void onInterstitialAdLoadFailedEvent(String adUnitId, HashMap<String, String> event);

    void onInterstitialAdDisplayedEvent(String adUnitId, HashMap<String, String> event);

    void onInterstitialAdFailedToDisplayEvent(String adUnitId, HashMap<String, String> event);

    void onInterstitialAdClickedEvent(String adUnitId, HashMap<String, String> event);

    void onInterstitialAdHiddenEvent(String adUnitId, HashMap<String, String> event);

    void onInterstitialAdRevenuePaidEvent(String adUnitId, HashMap<String, String> event);
}
