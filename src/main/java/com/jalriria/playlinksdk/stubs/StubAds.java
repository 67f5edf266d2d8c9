/*
 * No-op implementation of the ads module interface: every action is ignored and every query
 * returns null or false, so no reward or rewarded ad is ever reported.
 */
package com.jalriria.playlinksdk.stubs;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainAdsModule;
import com.jalriria.playlinksdk.api.PSDomainAdsModuleListener;
import com.jalriria.playlinksdk.configuration.PSAdReward;

public class StubAds implements PSDomainAdsModule {

    @Override
    public void activate(Activity activity, String apiKey) {
    }

    /**
     * Callers must handle null here, since no reward data exists for any placement name.
     */
    @Override
    public PSAdReward getAdRewardInfo(String placementName) {
        return null;
    }

    @Override
    public PSDomainAdsModuleListener getDelegate() {
        return null;
    }

    @Override
    public boolean isRewardedAdAvailable() {
        return false;
    }

    @Override
    public boolean isRewardedAdCapped(String placementName) {
        return false;
    }

    @Override
    public void redeemRewardedAd() {
    }

    /**
     * The delegate is discarded, so getDelegate keeps returning null after this call.
     */
    @Override
    public void setDelegate(PSDomainAdsModuleListener delegate) {
    }

    @Override
    public void setUserSegmentName(String userSegmentName) {
    }

    @Override
    public void showRewardedVideo(String adNetworkName) {
    }
}
