/*
 * Forwards gameplay analytics calls from Unity to PlayLinkSDK.game(). Each JSON-suffixed method
 * takes a nullable number or a parameter map as a string and decodes it with Converters
 * (decodeDouble, decodeLong or decodeHashMapStrStr). It then calls the matching typed override, so
 * the native SDK never receives the raw string. The typed overrides add no logic of their own and
 * only delegate.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainGaming;

import java.util.HashMap;

public class PlayLinkUnityProxyGaming implements PSDomainGaming
{
    @Override
    public void startup(String data) {
        PlayLinkSDK.game().startup(data);
    }

    @Override
    public void firstScreenLoad() {
        PlayLinkSDK.game().firstScreenLoad();
    }

    @Override
    public void firstScreenLoad(String menuName) {
        PlayLinkSDK.game().firstScreenLoad(menuName);
    }

    @Override
    public void setPlaylinkUnityVersion(String version) {
        PlayLinkSDK.game().setPlaylinkUnityVersion(version);
    }

    @Override
    public void setGameSessionId(String gameSessionId) {
        PlayLinkSDK.game().setGameSessionId(gameSessionId);
    }

    @Override
    public void play(String gameID, String betUnitParamValues) {
        PlayLinkSDK.game().play(gameID, betUnitParamValues);
    }

    @Override
    public void won(String sourceGame, Double amount) {
        PlayLinkSDK.game().won(sourceGame, amount);
    }

    /**
     * The string in betUnitParamValues is decoded into the Double amount passed to won. Whatever
     * decodeDouble returns, including null, is forwarded as is.
     */
    public void wonJSON(String sourceGame, String betUnitParamValues) {
        Double amount = Converters.decodeDouble(betUnitParamValues);
        won(sourceGame, amount);
    }

    @Override
    public void collectDailyBonus(double amount, Double bet_amount_in_coins)
    {
        PlayLinkSDK.game().collectDailyBonus(amount, bet_amount_in_coins);
    }

    /**
     * Only the bet comes as a string, and it is decoded to a nullable Double, while amount stays a
     * primitive double. Both then go to the typed collectDailyBonus.
     */
    public void collectDailyBonusJSON(double amount, String bet_amount_in_coins)
    {
        Double bet = Converters.decodeDouble(bet_amount_in_coins);
        collectDailyBonus(amount, bet);
    }

    @Override
    public void collectTimeReward(double amount, Double bet_amount_in_coins) {
        PlayLinkSDK.game().collectTimeReward(amount, bet_amount_in_coins);
    }

    /**
     * Uses the same conversion as collectDailyBonusJSON: the string bet becomes a nullable Double
     * before the typed collectTimeReward is called.
     */
    public void collectTimeRewardJSON(double amount, String bet_amount_in_coins) {
        Double bet = Converters.decodeDouble(bet_amount_in_coins);
        collectTimeReward(amount, bet);
    }

    @Override
    public void finishedGuide() {
        PlayLinkSDK.game().finishedGuide();
    }

    @Override
    public void levelUp(long newLevelIndex) {
        PlayLinkSDK.game().levelUp(newLevelIndex);
    }

    @Override
    public void currencyStart(String currencyType, double currencyBalance) {
        PlayLinkSDK.game().currencyStart(currencyType, currencyBalance);
    }

    @Override
    public void currencyOut(String currencyType, double currencyAmount, String reason) {
        PlayLinkSDK.game().currencyOut(currencyType, currencyAmount, reason);
    }

    @Override
    public void currencyIn(String currencyType, double currencyAmount, String reason) {
        PlayLinkSDK.game().currencyIn(currencyType, currencyAmount, reason);
    }

    @Override
    public void currencyLow(String currencyType, double currencyBalance, String reason) {
        PlayLinkSDK.game().currencyLow(currencyType, currencyBalance, reason);
    }

    @Override
    public void noBalance(String currencyType, String reason) {
        PlayLinkSDK.game().noBalance(currencyType, reason);
    }

    @Override
    public void logEvent(String type, HashMap<String, String> params) {
        PlayLinkSDK.game().logEvent(type, params);
    }

    /**
     * params is decoded from JSON into a string map before logEvent is called. The SDK receives
     * only the decoded map.
     */
    public void logEventJSON(String type, String params) {
        HashMap<String, String> paramsList = Converters.decodeHashMapStrStr(params);
        logEvent(type, paramsList);
    }

    @Override
    public void milestoneComplete(String parent, String milestone) {
        PlayLinkSDK.game().milestoneComplete(parent, milestone);
    }

    @Override
    public void milestoneComplete(String parent, String milestone, Long value, Long gameBetAmount) {
        PlayLinkSDK.game().milestoneComplete(parent, milestone, value, gameBetAmount);
    }

    /**
     * The two numeric strings are decoded independently, so one can be null while the other holds
     * a value. Both are then passed to the four-argument milestoneComplete, which forwards them to
     * the SDK.
     */
    public void milestoneCompleteJSON(String parent, String milestone, String value, String gameBetAmount) {
        Long valueVar = Converters.decodeLong(value);
        Long gameBetAmountVar = Converters.decodeLong(gameBetAmount);

        milestoneComplete(parent, milestone, valueVar, gameBetAmountVar);
    }
}
