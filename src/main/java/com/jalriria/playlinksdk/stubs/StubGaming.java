/*
 * Gaming event interface in which every call is accepted and dropped: bonuses, currency changes,
 * level and milestone events, custom events, and session or version settings leave no state and
 * trigger nothing.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainGaming;

import java.util.HashMap;

public class StubGaming implements PSDomainGaming {
    /**
     * Loyalty point values are boxed and never read, so null is accepted.
     */
    @Override
    public void collectDailyBonus(double eventValue, Double earnedLoyaltyPointsEventValue) {
    }

    @Override
    public void collectTimeReward(double eventValue, Double earnedLoyaltyPointsEventValue) {
    }

    @Override
    public void currencyIn(String itemId, double eventValue, String eventAcquisitionType) {
    }

    @Override
    public void currencyLow(String itemId, double eventValue, String eventAcquisitionType) {
    }

    @Override
    public void currencyOut(String itemId, double eventValue, String eventAcquisitionType) {
    }

    @Override
    public void currencyStart(String itemId, double eventValue) {
    }

    @Override
    public void finishedGuide() {
    }

    @Override
    public void firstScreenLoad() {
    }

    @Override
    public void firstScreenLoad(String itemId) {
    }

    @Override
    public void levelUp(long eventValue) {
    }

    /**
     * The parameter map is never read, so it is neither changed nor kept.
     */
    @Override
    public void logEvent(String eventName, HashMap<String, String> customParams) {
    }

    @Override
    public void milestoneComplete(String itemId, String eventAcquisitionType) {
    }

    /**
     * As in the two-argument overload, the extra value and quantity are ignored.
     */
    @Override
    public void milestoneComplete(String itemId, String eventAcquisitionType, Long eventValue, Long quantity) {
    }

    @Override
    public void noBalance(String itemId, String eventAcquisitionType) {
    }


    @Override
    public void play(String itemId, String eventAcquisitionType) {
    }

    /**
     * Neither the session id nor the version string below is stored, so nothing later reads them.
     */
    @Override
    public void setGameSessionId(String sessionId) {
    }

    @Override
    public void setPlaylinkUnityVersion(String version) {
    }

    @Override
    public void startup(String itemId) {
    }

    @Override
    public void won(String itemId, Double earnedLoyaltyPointsEventValue) {
    }
}
