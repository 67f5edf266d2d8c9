/*
 * Passes ad view attempts, view completions and the campaign name lookup straight through to
 * PlayLinkSDK.ads(). The overloads that take an int ad type id, or a JSON string of key/value
 * pairs, first convert those through Converters and then call the matching typed overload. Every
 * method ends in exactly one SDK call.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;

import java.util.HashMap;

public class PlayLinkUnityProxyAdvertisement implements PSDomainAdvertisement {
    @Override
    public void viewAttempt() { PlayLinkSDK.ads().viewAttempt(); }

    @Override
    public void viewAttempt(PSAdvertisementAdsType adsType) { PlayLinkSDK.ads().viewAttempt(adsType); }

    public void viewAttempt(int adsTypeId) { viewAttempt(Converters.parseAdvertisementAdsType(adsTypeId)); }

    @Override
    public void viewComplete() { PlayLinkSDK.ads().viewComplete(); }

    @Override
    public void viewComplete(PSAdvertisementAdsType adsType) { PlayLinkSDK.ads().viewComplete(adsType); }

    public void viewComplete(int adsTypeId) { viewComplete(Converters.parseAdvertisementAdsType(adsTypeId)); }

    public void viewComplete(double revenueValue, String revenueCurrency, String adNetwork, int adsTypeId) {
        // The primitive double is boxed to Double to match the typed overload below, which takes a
        // PSAdvertisementAdsType.
        viewComplete(revenueValue,revenueCurrency,adNetwork,Converters.parseAdvertisementAdsType(adsTypeId));
    }

    @Override
    public void viewComplete(Double revenueValue, String revenueCurrency, String adNetwork, PSAdvertisementAdsType adsType) {
        PlayLinkSDK.ads().viewComplete(revenueValue,revenueCurrency,adNetwork,adsType);
    }

    public void viewComplete(String json, int adsTypeId) {
        // The JSON text is decoded into a string-to-string map, and the ad type id is converted.
        // Both then go to the map overload.
        HashMap<String, String> dict = Converters.decodeHashMapStrStr(json);
        viewComplete(dict, Converters.parseAdvertisementAdsType(adsTypeId));
    }

    @Override
    public void viewComplete(HashMap<String, String> dict, PSAdvertisementAdsType adsType) {
        PlayLinkSDK.ads().viewComplete(dict,adsType);
    }

    @Override
    public String getCampaignName() {
        return PlayLinkSDK.ads().getCampaignName();
    }
}
