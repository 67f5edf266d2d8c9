/*
 * Declares an ad mediation contract that starts from activate with an Activity. Banner,
 * interstitial and rewarded ads are each loaded, checked for readiness and shown by a String ad
 * id, and banners also get refresh control and destruction. Four listener setters pair with four
 * getters, one per event interface. Further methods pass user segment, consent, age restriction
 * and test device ids.
 */
package com.jalriria.playlinksdk.api;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The Max Mediation Module.
 **/
public interface PSDomainMaxMediationModule {

    void activate(Activity activity);

    void loadBannerAd(String adId, boolean isFixedBanner);

    void loadCustomBannerView(String adId);

    boolean isBannerAdReady(String adId);

    /**
     * Returns an Android View, so the caller places the banner in its own layout rather than
     * relying on showBannerAd alone.
     */
    View getBannerAdView(String adId);

    void showBannerAd(String adId);

    void startAutoRefreshBannerAdView(String adId);

    void stopAutoRefreshBannerAdView(String adId);

    void manualRefreshBannerAdView(String adId);

    void destroyBannerAdView(String adId);

    void loadInterstitialAd(String adId);

    boolean isInterstitialAdReady(String adId);

    void showInterstitialAd(String adId);

    void loadRewardedAd(String adId);

    boolean isRewardedAdReady(String adId);

    void showRewardedAd(String adId);

    void setUserSegment(String userSegment);

    void setCoreListener(PSDomainMaxMediationModuleListener psListener);

    void setInterstitialAdsListener(PSDomainMaxMediationModuleInterstitialAdsListener psListener);

    void setRewardedAdsListener(PSDomainMaxMediationModuleRewardedAdsListener psListener);

    void setBannerAdsListener(PSDomainMaxMediationModuleBannerAdsListener psListener);

    PSDomainMaxMediationModuleListener getCoreListener();

    PSDomainMaxMediationModuleInterstitialAdsListener getInterstitialAdsListener();

    PSDomainMaxMediationModuleRewardedAdsListener getRewardedAdsListener();

    PSDomainMaxMediationModuleBannerAdsListener getBannerAdsListener();

    /**
     * Consent and age restriction are plain booleans, set apart from any ad-loading call.
     */
    void setHasUserConsent(boolean isUserConsent);

    void setIsAgeRestrictedUser(boolean isAgeRestrictedUser);

    void setTestDeviceAdvertisingIds(List<String> deviceIds);

    void showMediationDebugger();
}
