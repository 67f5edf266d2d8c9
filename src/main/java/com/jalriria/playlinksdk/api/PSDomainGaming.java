package com.jalriria.playlinksdk.api;

import java.util.HashMap;

/**
 * <b>PlaySDK Gaming Module Interface.</b><br>
 * <ul>
 * <li>
 *     play(): gameName (el nombre del juego) y gameMode se utilizan para enviar un BI que indicará que el jugador juega.
 * </li>
 * <li>
 *     currencyOut(): Used to indicate a currency was used by the player
 * </li>
 * <li>
 *     setGameSessionId(): sessionId (el identificador de sesión de un jugador) se utiliza para identificar de forma única la sesión de un jugador.
 * </li>
 * <li>
 *     currencyIn(): Utilicelo para indicar que se ha hecho una compra en el juego
 * </li>
 * <li>
 *     won(): Se utiliza para indicar que el jugador ha ganado algún premio.
 * </li>
 * <li>
 *     levelUp(): Informa cuando el jugador ascendió al siguiente nivel.
 * </li>
 * <li>
 *     milestoneComplete(): Se utiliza para indicar hitos generales completados en el juego.
 * </li>
 * </ul>
 *
 *<p>The Gaming Module provides events related to the gameplay: facilitates clearly defining the point when the
 *first session was started, the last session was completed, how the player usually transacts inside
 *the game, what their general gameplay habits are, etc.</p>
 */

public interface PSDomainGaming {

    /**
     * Call this event when the first interaction with the game occurred.
     * It must be called from the splash screen (Or first game screen if you want to track the Splash screen time too)
     *
     * @param appVersion String app version
     **/
    void startup(String appVersion);

    /**
     * This indicates that the player started playing a game_name (the name of the game).
     * It must be called when a game is started. if the game has levels or modes, each must be send.
     **/
    void play(String gameName, String gameMode);

    /**
     * Event to indicate that the user has collected a time reward.
     *
     * @param minValue Double minValue
     * @param revenue  Double revenue
     **/
    void collectTimeReward(double minValue, Double revenue);


    /**
     * Event to indicate that the user has collected the daily bonus.
     *
     * @param minValue Double minValue
     * @param revenue  Double revenue
     **/
    void collectDailyBonus(double minValue, Double revenue);

    /**
     * Event to indicate that the first screen of the game was loaded.
     * It must be called only once
     **/
    void firstScreenLoad();

    /**
     * Event to indicate that the first screen of the game was loaded.
     * It must be called only once
     *
     * @param name String name
     **/
    void firstScreenLoad(String name);

    /**
     * This event indicates that the user has finished a guide or tutorial of the game.
     * It must be called only once
     **/
    void finishedGuide();

    /**
     * gameSessionId (the player’s session identifier) is used to uniquely identify the player’s session.
     * It must be called under two circumstances:
     * <p>
     * At the same time the event of startup is called,
     * The second time it must be called is when there is a change in the sessionId within the game
     *
     * @param gameSessionId String sessionID of the game.
     **/
    void setGameSessionId(String gameSessionId);

    /**
     * This sends a level up event.
     * This should be called when the player moved to the next level (in the game levels) and passed the current level.
     *
     * @param levelNumber Long number of the game level.
     **/
    void levelUp(long levelNumber);

    /**
     * Sends a no_balance event when the player is left without money to play.
     *
     * @param currencyCode String name of the currencyCode for example:
     *                     for dolar and united states "USD",
     *                     for euro and europe "EUR",
     *                     the name is based in ISO 4217.
     * @param currencyName String name of the currencyName
     **/
    void noBalance(String currencyCode, String currencyName);

    /**
     * Sends Currency Type
     *
     * @param currencyCode   String name of the currencyCode for example:
     *                       for dolar and united states "USD",
     *                       for euro and europe "EUR",
     *                       the name is based in ISO 4217.
     * @param amountPurchased Double number with the amount used
     * @param currencyName   String name of the currencyName
     **/
    void currencyOut(String currencyCode, double amountPurchased, String currencyName);

    /**
     * Sends Currency Type
     * Used to indicate that a purchase was made in the game
     *
     * @param currencyCode   String name of the currencyCode for example:
     *                       for dolar and united states "USD",
     *                       for euro and europe "EUR",
     *                       the name is based in ISO 4217.
     * @param amountPurchased Double number with amount of the purchase
     * @param currencyName   String name of the currencyName
     **/
    void currencyIn(String currencyCode, double amountPurchased, String currencyName);

    /**
     * event for currency charts
     * This event include parameter results for the currency events.
     * currency_start event, currency_in event, currency_out event, no_balance events.
     * This will allow to have the results of the currency charts
     *
     * @param currencyCode   String name of the currencyCode for example:
     *                       for dolar and united states "USD",
     *                       for euro and europe "EUR",
     *                       the name is based in ISO 4217.
     * @param initialAmount  Double number with amount at the start
     **/
    void currencyStart(String currencyCode, double initialAmount);

    /**
     * event for currency charts
     * It is used to indicate that the currency balance is low.
     *
     * @param currencyCode   String name of the currencyCode
     * @param amount         Double number with the current amount
     * @param currencyName   String name of the currencyName
     **/
    void currencyLow(String currencyCode, double amount, String currencyName);

    /**
     * Event for milestone and quest.
     *
     * @param milestoneId   String to indicate the id of the milestone
     * @param milestoneName String to indicate the name of the milestone
     **/
    void milestoneComplete(String milestoneId, String milestoneName);

    /**
     * Event for milestone and quest.
     *
     * @param milestoneId   String to indicate the id of the milestone
     * @param milestoneName String to indicate the name of the milestone
     * @param source        Long to indicate the source of the milestone
     * @param value         Long to indicate the value of the milestone
     **/
    void milestoneComplete(String milestoneId, String milestoneName, Long source, Long value);

    /**
     * Sends a custom event.
     *
     * @param eventName String to store de event name
     * @param data      HashMap to store de event JSON data
     **/
    void logEvent(String eventName, HashMap<String, String> data);

    /**
     * Method that allows you to set the Unity playlink version.
     *
     * @param playLinkUnityVersion String with the version of the Unity playlink.
     **/
    void setPlaylinkUnityVersion(String playLinkUnityVersion);

    /**
     * Method indicate that a winning event occurs.
     *
     * @param gameName       String with the name of the game.
     * @param wonAmount      Double with the amount of the won event.
     **/
    void won(String gameName, Double wonAmount);
}
