/*
 * No-op implementation of PSDomainRewards: every reward, purchase and loyalty-points report method
 * takes its arguments and does nothing, so callers can use the rewards API without any effect.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainRewards;

public class StubRewards implements PSDomainRewards {
    @Override
    public void portalView() {

    }

    @Override
    public void purchase(String tagName, double value, double costInPoints, String currency) {

    }

    @Override
    public void hitLoyalityLock() {

    }

    @Override
    public void reportLoyalityPointsReceived(double n) {

    }

    @Override
    public void reportLoyalityPointsSpending(double n) {

    }

    @Override
    public void reportLoyalityPointsStartBalance(double n) {

    }
}
