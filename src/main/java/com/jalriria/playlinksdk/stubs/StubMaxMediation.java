/*
 * Ad mediation interface that reports nothing ready and shows nothing: readiness checks answer
 * false, the banner view is null, and every load, show, refresh, destroy and setting call is
 * dropped. Listener setters keep nothing, so each listener getter returns null even right after a
 * set. Callers therefore need to handle a null banner view and never receive ad callbacks.
 */
package com.jalriria.playlinksdk.stubs;

import android.app.Activity;
import android.view.View;

import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModuleBannerAdsListener;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModuleInterstitialAdsListener;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModuleListener;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModuleRewardedAdsListener;

import java.util.List;

public class StubMaxMediation implements PSDomainMaxMediationModule {

    @Override
    public void activate(Activity activity) {
    }

    /**
     * False for every ad unit id, including ones passed to loadBannerAd, because loads are not
     * recorded.
     */
    @Override
    public boolean isBannerAdReady(String adUnitId) {
        return false;
    }

    @Override
    public boolean isInterstitialAdReady(String adUnitId) {
        return false;
    }

    @Override
    public boolean isRewardedAdReady(String adUnitId) {
        return false;
    }

    @Override
    public void showBannerAd(String adUnitId) {
    }

    @Override
    public void showInterstitialAd(String adUnitId) {
    }

    @Override
    public void showRewardedAd(String adUnitId) {
    }

    @Override
    public void loadCustomBannerView(String adUnitId) {
    }

    @Override
    public View getBannerAdView(String adUnitId) {
        // Null for every id, so a caller adding this view to a layout must check for null first.
        return null;
    }

    @Override
    public void loadBannerAd(String adUnitId, boolean frameTemplate) {
    }

    /**
     * Starting, stopping, manually refreshing and destroying the banner all do nothing, for any ad
     * unit id.
     */
    @Override
    public void startAutoRefreshBannerAdView(String adUnitId) {
    }

    @Override
    public void stopAutoRefreshBannerAdView(String adUnitId) {
    }

    @Override
    public void manualRefreshBannerAdView(String adUnitId) {
    }

    @Override
    public void destroyBannerAdView(String adUnitId) {
    }

    @Override
    public void loadInterstitialAd(String adUnitId) {
    }

    @Override
    public void loadRewardedAd(String adUnitId) {
    }

    /**
     * The segment, the test device ids and the consent flags are not stored.
     */
    @Override
    public void setUserSegment(String segment) {
    }

    @Override
    public void setTestDeviceAdvertisingIds(List<String> deviceIds) {
    }

    /**
     * The debugger is never shown.
     */
    @Override
    public void showMediationDebugger() {
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent) {
    }

    @Override
    public void setIsAgeRestrictedUser(boolean isAgeRestrictedUser) {
    }

    /**
     * Discarded, so getCoreListener returns null afterwards; the same holds for the banner,
     * interstitial and rewarded listener pairs below.
     */
    @Override
    public void setCoreListener(PSDomainMaxMediationModuleListener PSDomainMaxMediationModuleListener) {
    }

    @Override
    public PSDomainMaxMediationModuleListener getCoreListener() {
        return null;
    }

    @Override
    public void setBannerAdsListener(PSDomainMaxMediationModuleBannerAdsListener PSDomainMaxMediationModuleBannerAdsListener) {
    }

    @Override
    public PSDomainMaxMediationModuleBannerAdsListener getBannerAdsListener() {
        return null;
    }

    @Override
    public void setInterstitialAdsListener(PSDomainMaxMediationModuleInterstitialAdsListener PSDomainMaxMediationModuleInterstitialAdsListener) {
    }

    @Override
    public PSDomainMaxMediationModuleInterstitialAdsListener getInterstitialAdsListener() {
        return null;
    }

    @Override
    public void setRewardedAdsListener(PSDomainMaxMediationModuleRewardedAdsListener PSDomainMaxMediationModuleRewardedAdsListener) {

    }

    @Override
    public PSDomainMaxMediationModuleRewardedAdsListener getRewardedAdsListener() {
        return null;
    }
}
