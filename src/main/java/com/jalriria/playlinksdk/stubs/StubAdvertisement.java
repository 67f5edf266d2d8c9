/*
 * Implements the advertisement interface with empty bodies: view attempts and completions are
 * dropped whatever their arguments, and no campaign name is known.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;

import java.util.HashMap;

public class StubAdvertisement implements PSDomainAdvertisement {

    @Override
    public String getCampaignName() {
        return null;
    }

    @Override
    public void viewAttempt() {
    }

    @Override
    public void viewAttempt(PSAdvertisementAdsType adsType) {
    }

    @Override
    public void viewComplete() {
    }

    @Override
    public void viewComplete(PSAdvertisementAdsType adsType) {
    }

    /**
     * Revenue, currency and auction id are never read, so null values are accepted here.
     */
    @Override
    public void viewComplete(Double revenue, String currencyCode, String auctionId, PSAdvertisementAdsType adsType) {
    }

    @Override
    public void viewComplete(HashMap<String, String> customParams, PSAdvertisementAdsType adsType) {
    }
}
