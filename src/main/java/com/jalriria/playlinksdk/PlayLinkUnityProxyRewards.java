/*
 * Forwards loyalty and rewards tracking calls unchanged to PlayLinkSDK.rewards(). The class adds
 * no conversion, validation or state of its own, so each method behaves exactly as the matching
 * SDK method does.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainRewards;

public class PlayLinkUnityProxyRewards implements PSDomainRewards {

    @Override
    public void purchase(String currency, double amount, double playerLoyaltyPoints, String betType) {
        PlayLinkSDK.rewards().purchase(currency, amount, playerLoyaltyPoints, betType);
    }

    @Override
    public void portalView() {
        PlayLinkSDK.rewards().portalView();
    }

    @Override
    public void hitLoyalityLock() {
        PlayLinkSDK.rewards().hitLoyalityLock();
    }

    @Override
    public void reportLoyalityPointsStartBalance(double startBalance) {
        PlayLinkSDK.rewards().reportLoyalityPointsStartBalance(startBalance);
    }

    @Override
    public void reportLoyalityPointsSpending(double notRealAwardPoints) {
        PlayLinkSDK.rewards().reportLoyalityPointsSpending(notRealAwardPoints);
    }

    @Override
    public void reportLoyalityPointsReceived(double notRealAwardPoints) {
        PlayLinkSDK.rewards().reportLoyalityPointsReceived(notRealAwardPoints);
    }
}
