/*
 * Turns gaming calls from the public API into event-bus events and BI records. Many public methods
 * take one Date, build PSInfoEvent and PSCustomerEvent objects with string attributes, publish
 * them on the bus (some with a PSEventLimitationType), and send a flat string map to the BI
 * service through the sendEventDataToBi overloads. The constructor subscribes handleInfoEvent to
 * PSInfoEvent, so when the bus delivers the first_* events that this class publishes, they are
 * forwarded to BI. The currency methods go straight to BI without the bus, while logEvent,
 * noBalance and milestoneComplete only publish.
 */
package com.jalriria.playlinksdk.system.domain_logic.gaming;

import android.util.Log;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PSDomainLogicGamingImpl extends PSDomainLogicCompact implements PSDomainLogicGaming {

    /**
     * Returned by logTAG; logEvent logs under its own literal tag instead.
     */
    private static final String TAG = PSDomainLogicGamingImpl.class.getSimpleName();

    public PSServiceBi mServiceBi;
    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceUser mServiceUser;

    /**
     * Every service is assigned before registration, because the registered handler reaches BI
     * through getServiceBi; registering first could let an event arrive while mServiceBi is still
     * null.
     */
    public PSDomainLogicGamingImpl(PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceUser serviceUser,
                                   PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
        registerToEventBusEvents();
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    private PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    /**
     * Forwards only the three first_* info events to BI and ignores every other PSInfoEvent name.
     * The bonus events carry just the amount attribute, not the count that the publishers also
     * attach; first_no_balance carries game and action names. A missing attribute is stored as
     * whatever getAttribute returns.
     */
    private void handleInfoEvent(PSInfoEvent infoEvent) {
        if(infoEvent.getName().equals(Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS)) {
            HashMap<String, String> sessionData = new HashMap<>();
            sessionData.put(Constants.ATTRIBUTE_AMOUNT, infoEvent.getAttribute(Constants.ATTRIBUTE_AMOUNT));
            sendEventDataToBi(Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS, sessionData);
        } else if(infoEvent.getName().equals(Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD)) {
            HashMap<String, String> sessionData = new HashMap<>();
            sessionData.put(Constants.ATTRIBUTE_AMOUNT, infoEvent.getAttribute(Constants.ATTRIBUTE_AMOUNT));
            sendEventDataToBi(Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD, sessionData);
        } else if(infoEvent.getName().equals(Constants.EVENT_NAME_FIRST_NO_BALANCE)) {
            HashMap<String, String> sessionData = new HashMap<>();
            sessionData.put(Constants.ATTRIBUTE_GAME_NAME, infoEvent.getAttribute(Constants.ATTRIBUTE_GAME_NAME));
            sessionData.put(Constants.ATTRIBUTE_ACTION_NAME, infoEvent.getAttribute(Constants.ATTRIBUTE_ACTION_NAME));
            sendEventDataToBi(Constants.EVENT_NAME_FIRST_NO_BALANCE, sessionData);
        }
    }

    private void registerToEventBusEvents() {
        // The cast holds because the listener is registered under PSInfoEvent.class.
        getEventBus().register(PSInfoEvent.class, event -> handleInfoEvent((PSInfoEvent) event));
    }

    /**
     * action and domain are put after the caller's entries, so they overwrite any same-named keys
     * the caller supplied; the caller's map is changed in place.
     */
    private void sendEventDataToBi(String event, HashMap<String, String> sessionData) {
        sessionData.put("action", event);
        sessionData.put("domain", "gaming");
        getServiceBi().sendClientDataToBi(sessionData);
    }

    /**
     * Adds only the domain key and no action, so the caller's map must identify the record itself,
     * as firstScreenLoad(String) does with its timestamp key.
     */
    private void sendEventDataToBi(HashMap<String, String> sessionData) {
        sessionData.put("domain", "gaming");
        getServiceBi().sendClientDataToBi(sessionData);
    }

    /**
     * Sends a record holding only action and domain.
     */
    private void sendEventDataToBi(String event) {
        sendEventDataToBi(event, new HashMap<String, String>());
    }

    /**
     * Public
     */

    @Override
    public void collectDailyBonus(double bonusAmount, Double countCollected) {
        // One timestamp shared by all events created here
        Date currentTimeStamp = new Date();

        // Event attributes are passed as strings
        String amountString = Double.toString(bonusAmount);
        // A null count becomes "0" for the info events and BI, but an empty string for the
        // customer total below, so the two consumers see different placeholders. Double.toString
        // gives "3.0" for a count of 3, and "50.0" for a bonus of 50.
        String countCollectedString = (countCollected != null) ? countCollected.toString() : "0";
        String totalDailyBonusCount = (countCollected != null) ? countCollected.toString() : "";

        // Create informational events
        PSEvent collectDailyBonusInfo = new PSInfoEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, currentTimeStamp);
        collectDailyBonusInfo.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountString);
        collectDailyBonusInfo.addAttribute(Constants.ATTRIBUTE_COUNT, countCollectedString);

        // Create customer events
        PSEvent customerEvent = new PSCustomerEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, currentTimeStamp);
        customerEvent.addAttribute(Constants.ATTRIBUTE_LAST_DAILY_BONUS_AMOUNT, amountString);
        customerEvent.addAttribute(Constants.ATTRIBUTE_TOTAL_DAILY_BONUS_COUNT, totalDailyBonusCount);

        // Publish events
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, null, collectDailyBonusInfo);
        // Both events use the three-argument publish with no limitation type, unlike
        // collectTimeReward, which passes SESSION and NONE.
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, null, customerEvent);


        // Create informational events for successfully handling "first" situations
        PSEvent firstBonusEventInfo = new PSInfoEvent(Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS, currentTimeStamp);
        firstBonusEventInfo.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountString);
        firstBonusEventInfo.addAttribute(Constants.ATTRIBUTE_COUNT, countCollectedString);

        // Publish events
        if (countCollected == null) {
            // The null check must come first: the else-if unboxes countCollected, which would
            // throw on null. A null count publishes under ONCE_PER_INSTALL, exactly 1.0 publishes
            // with NONE, and any other count, such as 2.0, publishes nothing.
            getEventBus().publishEvent(firstBonusEventInfo.getName(), null, firstBonusEventInfo, PSEventLimitationType.ONCE_PER_INSTALL);
        } else if (countCollected == 1) {
            getEventBus().publishEvent(firstBonusEventInfo.getName(), null, firstBonusEventInfo, PSEventLimitationType.NONE);
        }

        // Send message to BI, with the proper data
        HashMap<String, String> sessionData = new HashMap<>();
        sessionData.put(Constants.ATTRIBUTE_AMOUNT, amountString);
        sessionData.put(Constants.ATTRIBUTE_COUNT, countCollectedString);
        sendEventDataToBi(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, sessionData);
    }

    /**
     * Follows the same steps as collectDailyBonus, with time-reward names and customer attributes,
     * but passes explicit limitation types on the first two publishes.
     */
    @Override
    public void collectTimeReward(double bonusAmount, Double countCollected) {
        // One timestamp shared by all events created here
        Date currentTimeStamp = new Date();

        // Event attributes are passed as strings
        String amountString = Double.toString(bonusAmount);
        // A null count gives "0" here and an empty string for the customer total; otherwise both
        // are the Double's toString text, such as "1.0".
        String countCollectedString = (countCollected != null) ? countCollected.toString() : "0";
        String totalTimeRewardCount = (countCollected != null) ? countCollected.toString() : "";

        // Create informational events
        PSEvent eventInfo = new PSInfoEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, currentTimeStamp);
        eventInfo.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountString);
        eventInfo.addAttribute(Constants.ATTRIBUTE_COUNT, countCollectedString);

        // Create customer event
        PSEvent customerEvent = new PSCustomerEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, currentTimeStamp);
        customerEvent.addAttribute(Constants.ATTRIBUTE_LAST_TIME_BONUS_AMOUNT, amountString);
        customerEvent.addAttribute(Constants.ATTRIBUTE_TOTAL_TIME_BONUS_COUNT, totalTimeRewardCount);

        // Publish event
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, null, eventInfo, PSEventLimitationType.SESSION);
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, null, customerEvent, PSEventLimitationType.NONE);

        // Create informational events for successfully handling "first" situations
        PSEvent firstBonusEventInfo = new PSInfoEvent(Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD, currentTimeStamp);
        firstBonusEventInfo.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountString);
        firstBonusEventInfo.addAttribute(Constants.ATTRIBUTE_COUNT, countCollectedString);

        // Publish events
        if (countCollected == null) {
            // A null count publishes under ONCE_PER_INSTALL, a count of exactly 1.0 publishes with
            // NONE, and any other value skips the first-reward event; null is tested before
            // unboxing.
            getEventBus().publishEvent(firstBonusEventInfo.getName(), null, firstBonusEventInfo, PSEventLimitationType.ONCE_PER_INSTALL);
        } else if (countCollected == 1) {
            getEventBus().publishEvent(firstBonusEventInfo.getName(), null, firstBonusEventInfo, PSEventLimitationType.NONE);
        }

        // Send message to BI, with the proper data
        HashMap<String, String> sessionData = new HashMap<>();
        sessionData.put(Constants.ATTRIBUTE_AMOUNT, amountString);
        sessionData.put(Constants.ATTRIBUTE_COUNT, countCollectedString);
        sendEventDataToBi(Constants.EVENT_NAME_COLLECT_TIME_REWARD, sessionData);
    }

    /**
     * Sends BI only, with no bus event; currencyLow and currencyOut build the same three keys and
     * differ only in the action value.
     */
    @Override
    public void currencyIn(String currencyName, double currencyAmount, String currencySource) {
        HashMap<String, String> sessionData = new HashMap<>();
        sessionData.put("currency_name",currencyName);
        sessionData.put("currency_amount",Double.toString(currencyAmount));
        sessionData.put("currency_source",currencySource);
        sendEventDataToBi("currency_in",sessionData);
    }

    @Override
    public void currencyLow(String currencyName, double currencyAmount, String currencySource) {
        HashMap<String, String> sessionData = new HashMap<>();
        sessionData.put("currency_name", currencyName);
        sessionData.put("currency_amount", Double.toString(currencyAmount));
        sessionData.put("currency_source", currencySource);
        sendEventDataToBi("currency_low", sessionData);
    }

    @Override
    public void currencyOut(String currencyName, double currencyAmount, String currencySource) {
        HashMap<String, String> sessionData = new HashMap<>();
        sessionData.put("currency_name",currencyName);
        sessionData.put("currency_amount",Double.toString(currencyAmount));
        sessionData.put("currency_source",currencySource);
        sendEventDataToBi("currency_out",sessionData);
    }

    /**
     * The starting balance is sent under the same currency_amount key as the in/out amounts, so
     * the currency_balance_start action is what marks it as a balance.
     */
    @Override
    public void currencyStart(String currencyName, double currencyBalanceAmount) {
        HashMap<String, String> sessionData = new HashMap<>();
        sessionData.put("currency_name",currencyName);
        sessionData.put("currency_amount",Double.toString(currencyBalanceAmount));
        sendEventDataToBi("currency_balance_start",sessionData);
    }

    @Override
    public void finishedGuide() {
        // Publishes an info event with no attributes and then a BI record holding only the action.
        Date currentTimeStamp = new Date();

        PSEvent event = new PSInfoEvent(Constants.EVENT_NAME_FINISH_GUIDE, currentTimeStamp);
        getEventBus().publishEvent(event.getName(),null,event);
        sendEventDataToBi(Constants.EVENT_NAME_FINISH_GUIDE);
    }

    /**
     * Sends only the first_screen_load action, with no timestamp or screen name.
     */
    @Override
    public void firstScreenLoad() {
        sendEventDataToBi(Constants.BI_LOADING_TIME_EVENT_SCREEN_LOAD);
    }

    @Override
    public void firstScreenLoad(String screenName) {
        HashMap<String, String> sessionData = new HashMap<>();
        // The current time is stored under the key first_screen_load, and no action key is added,
        // because the map-only overload is used.
        sessionData.put(Constants.BI_LOADING_TIME_EVENT_SCREEN_LOAD, DateUtilities.convertToBiTimeStamp(new Date()));

        // A null or empty screen name leaves the screen_name key out instead of sending an empty
        // value.
        if(!(screenName == null || screenName.isEmpty()))
            sessionData.put("screen_name", screenName);

        sendEventDataToBi(sessionData);
    }
    /**
     * Public accessor used by every BI path here, including handleInfoEvent.
     */
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    /**
     * Publishes an info and a customer event, both carrying the level as a string, then a
     * special-level event if one applies. It then notifies the user service and finally BI, so a
     * level produces up to three bus events and two outbound records.
     */
    @Override
    public void levelUp(long level) {
        Date currentTimeStamp = new Date();
        String levelString = Long.toString(level);

        // Create informational events
        PSEvent levelUpEventInfo = new PSInfoEvent(Constants.EVENT_NAME_LEVEL_UP, currentTimeStamp);
        levelUpEventInfo.addAttribute(Constants.ATTRIBUTE_LEVEL, levelString);

        // Create customer data events
        PSEvent levelUpEventCustomerData = new PSCustomerEvent(Constants.EVENT_NAME_LEVEL_UP, currentTimeStamp);
        levelUpEventCustomerData.addAttribute(Constants.ATTRIBUTE_LEVEL, levelString);

        // Publish events to the event bus
        getEventBus().publishEvent(levelUpEventInfo.getName(), null, levelUpEventInfo);
        getEventBus().publishEvent(levelUpEventCustomerData.getName(), null, levelUpEventCustomerData);

        // Create special level event IF this level is part of the special level list
        if(Constants.SPECIAL_LEVELS.containsKey(level)) {
            String specialEventName = Constants.SPECIAL_LEVELS.get(level);
            PSEvent specialLevelEvent = new PSInfoEvent(specialEventName, currentTimeStamp);

            // Publish event
            getEventBus().publishEvent(specialLevelEvent.getName(), null, specialLevelEvent);
        }

        // Send level up signal to the user service
        HashMap<String, String> userServiceParamsMap = new HashMap<String, String>();
        userServiceParamsMap.put("level", String.valueOf(level));
        // The user service gets its own map keyed "level", separate from the BI map below.
        getServiceUser().sendUserServiceEvent("level", userServiceParamsMap);

        HashMap<String, String> gameLevelUpSessionMap = new HashMap<>();
        gameLevelUpSessionMap.put(Constants.ATTRIBUTE_LEVEL, String.valueOf(level));
        sendEventDataToBi(Constants.EVENT_NAME_LEVEL_UP, gameLevelUpSessionMap);
    }

    /**
     * Publishes one info event and sends nothing to BI. A name starting with s_ is rejected with
     * an error log; any other name gets an app_ prefix, so "shop_open" becomes "app_shop_open".
     * eventName must not be null, because startsWith is called on it.
     */
    @Override
    public void logEvent(String eventName, HashMap<String,String> params) {
        if(eventName.startsWith("s_"))
            Log.e("PlaylinkSDK", "LogEvent error! Event Name cannot start with s_");
        else {
            Date currentTimeStamp = new Date();
            String name = "app_" + eventName;
            PSInfoEvent event = new PSInfoEvent(name, currentTimeStamp);

            // Attributes are copied only when isObjectNotNull accepts params; otherwise the event
            // is published without attributes.
            if (isObjectNotNull(params)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    event.addAttribute(entry.getKey(), entry.getValue());
                }
            }
            getEventBus().publishEvent(event.getName(),null,event);
        }
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * Uses -1 for both values so that the full overload leaves out the goal and current_value
     * attributes.
     */
    @Override
    public void milestoneComplete(String tag, String milestoneId) {
        Long value = -1L;
        milestoneComplete(tag, milestoneId, value, value);
    }

    /**
     * The event name combines tag and id, so tag "quest" with id "7" gives "milestone_quest_7".
     * Only that single info event is published.
     */
    @Override
    public void milestoneComplete(String tag, String milestoneId, Long startValue, Long finishValue) {
        Date currentTimeStamp = new Date();

        String eventName = String.format("milestone_%s_%s", tag, milestoneId);
        PSEvent milestoneCompleteEvent = new PSInfoEvent(eventName, currentTimeStamp);

        // Attributes are added only when neither value is -1, so one real value alone is dropped.
        // Both Longs are unboxed here, so null for either one throws.
        if(startValue != -1 && finishValue != -1) {
            // startValue goes into goal and finishValue into current_value; String.format("%s",
            // 5L) yields "5".
            milestoneCompleteEvent.addAttribute("goal", String.format("%s",startValue));
            milestoneCompleteEvent.addAttribute("current_value", String.format("%s",finishValue));
        }

        getEventBus().publishEvent(milestoneCompleteEvent.getName(),null,milestoneCompleteEvent);
    }

    /**
     * Publishes three events and calls no BI method directly; when the bus delivers
     * first_no_balance, handleInfoEvent forwards its game and action names to BI. actionName must
     * not be null, because it is lowercased with the default locale.
     */
    @Override
    public void noBalance(String gameName, String actionName) {
        Date currentTimeStamp = new Date();

        PSEvent eventInfo = new PSInfoEvent(Constants.EVENT_NAME_NO_BALANCE, currentTimeStamp);
        eventInfo.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        eventInfo.addAttribute(Constants.ATTRIBUTE_ACTION_NAME, actionName.toLowerCase(Locale.getDefault()));

        PSEvent eventFirstInfo = new PSInfoEvent(Constants.EVENT_NAME_FIRST_NO_BALANCE, currentTimeStamp);
        eventFirstInfo.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        eventFirstInfo.addAttribute(Constants.ATTRIBUTE_ACTION_NAME, actionName.toLowerCase(Locale.getDefault()));

        PSEvent customerEvent = new PSCustomerEvent(Constants.EVENT_NAME_NO_BALANCE, currentTimeStamp);
        // The customer count is always the constant "1", whatever the number of earlier calls.
        customerEvent.addAttribute(Constants.ATTRIBUTE_NO_BALANCE_COUNT, "1");

        getEventBus().publishEvent(Constants.EVENT_NAME_NO_BALANCE, null, eventInfo, PSEventLimitationType.SESSION);
        getEventBus().publishEvent(Constants.EVENT_NAME_NO_BALANCE, null, customerEvent, PSEventLimitationType.NONE);

        getEventBus().publishEvent(Constants.EVENT_NAME_FIRST_NO_BALANCE, null, eventFirstInfo, PSEventLimitationType.ONCE_PER_INSTALL);
    }

    /**
     * The info events get the lowercased action name, while the BI maps get actionName as passed,
     * so the two can differ in case. Each BI record also holds the shared timestamp in BI format.
     */
    @Override
    public void play(String gameName, String actionName) {
        Date currentTimeStamp = new Date();

        PSEvent playGameEvent = new PSInfoEvent(Constants.EVENT_NAME_PLAYED_GAME, currentTimeStamp);
        playGameEvent.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        playGameEvent.addAttribute(Constants.ATTRIBUTE_ACTION_NAME, actionName.toLowerCase(Locale.getDefault()));


        PSEvent playingUserEvent = new PSInfoEvent(Constants.EVENT_NAME_PLAYING_USER, currentTimeStamp);

        // gameName is passed as the second argument together with DAY_PER_PARAM, where the
        // playing_user event passes null with DAY.
        getEventBus().publishEvent(playGameEvent.getName(),gameName,playGameEvent, PSEventLimitationType.DAY_PER_PARAM);
        getEventBus().publishEvent(playingUserEvent.getName(),null,playingUserEvent, PSEventLimitationType.DAY);

        HashMap<String, String> playGameSession = new HashMap<>();
        playGameSession.put(Constants.ATTRIBUTE_GAME_NAME,gameName);
        playGameSession.put(Constants.ATTRIBUTE_ACTION_NAME,actionName);
        playGameSession.put("played_game", DateUtilities.convertToBiTimeStamp(currentTimeStamp));
        sendEventDataToBi(Constants.EVENT_NAME_PLAYED_GAME, playGameSession);

        HashMap<String, String> playingUserSession = new HashMap<>();
        playingUserSession.put(Constants.ATTRIBUTE_GAME_NAME,gameName);
        playingUserSession.put(Constants.ATTRIBUTE_ACTION_NAME,actionName);
        playingUserSession.put("playing_user ", DateUtilities.convertToBiTimeStamp(currentTimeStamp));
        sendEventDataToBi(Constants.EVENT_NAME_PLAYING_USER, playingUserSession);
    }

    /**
     * Passed straight to the BI service; no event is published.
     */
    @Override
    public void setGameSessionId(String id) {
        getServiceBi().setGameSessionId(id);
    }

    ////// UNITY //////
    @Override
    public void setPlaylinkUnityVersion(String version) {
        // Passed straight to the BI service.
        getServiceBi().setUnityVersion(version);
    }

    /**
     * Publishes a navigation event that carries the destination, under the literal "startup",
     * which matches EVENT_NAME_STARTUP. BI then gets only a lobby_load action record.
     */
    @Override
    public void startup(String destination) {
        Date currentTimeStamp = new Date();

        PSNavigationEvent pSNavigationEvent = new PSNavigationEvent(Constants.EVENT_NAME_STARTUP, currentTimeStamp, destination);
        getEventBus().publishEvent("startup", null, pSNavigationEvent);
        sendEventDataToBi(Constants.BI_LOADING_TIME_EVENT_LOBBY_LOAD);
    }

    /**
     * winAmount is unboxed by Double.toString, so it must not be null. The bus event passes
     * gameName with DAY_PER_PARAM, and the BI record stores the timestamp under the key won_game,
     * which is also its action value.
     */
    @Override
    public void won(String gameName, Double winAmount) {
        Date currentTimeStamp = new Date();
        String win_amount = Double.toString(winAmount);

        PSEvent wonEventInfo = new PSInfoEvent(Constants.EVENT_NAME_WON_GAME, currentTimeStamp);
        wonEventInfo.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        wonEventInfo.addAttribute(Constants.ATTRIBUTE_WIN_AMOUNT, win_amount);

        getEventBus().publishEvent(Constants.EVENT_NAME_WON_GAME, gameName, wonEventInfo, PSEventLimitationType.DAY_PER_PARAM);

        HashMap<String, String> sessionMap = new HashMap<>();
        sessionMap.put(Constants.ATTRIBUTE_GAME_NAME,gameName);
        // String.valueOf gives the same text as the Double.toString used for the event attribute,
        // for example "25.5".
        sessionMap.put(Constants.ATTRIBUTE_WIN_AMOUNT,String.valueOf(winAmount));
        sessionMap.put(Constants.EVENT_NAME_WON_GAME, DateUtilities.convertToBiTimeStamp(currentTimeStamp));
        sendEventDataToBi(Constants.EVENT_NAME_WON_GAME, sessionMap);
    }


    /**
     * Everything needing a constant
     */
    public static class Constants {

        public static final double DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE = 0.0;

        // Events
        public static final String EVENT_NAME_COLLECT_DAILY_BONUS = "collect_daily_bonus";
        /**
         * Each first_* name here is also matched by handleInfoEvent to decide what reaches BI.
         */
        public static final String EVENT_NAME_FIRST_COLLECT_DAILY_BONUS = "first_collect_daily_bonus";
        public static final String EVENT_NAME_COLLECT_TIME_REWARD = "collect_time_reward";
        public static final String EVENT_NAME_FIRST_COLLECT_TIME_REWARD = "first_collect_time_reward";
        public static final String EVENT_NAME_NO_BALANCE = "no_balance";
        public static final String EVENT_NAME_FIRST_NO_BALANCE = "first_no_balance";
        public static final String EVENT_NAME_LEVEL_UP = "level_up";
        public static final String EVENT_NAME_PLAYED_GAME = "played_game";
        public static final String EVENT_NAME_PLAYING_USER = "playing_user";
        public static final String EVENT_NAME_STARTUP = "startup";
        public static final String EVENT_NAME_WON_GAME = "won_game";
        public static final String EVENT_NAME_FINISH_GUIDE = "finish_guide";

        // Attributes
        public static final String ATTRIBUTE_AMOUNT = "amount";
        public static final String ATTRIBUTE_COUNT = "count";
        public static final String ATTRIBUTE_WIN_AMOUNT = "win_amount";
        public static final String ATTRIBUTE_GAME_NAME = "game_name";
        public static final String ATTRIBUTE_ACTION_NAME = "action_name";
        public static final String ATTRIBUTE_LAST_DAILY_BONUS_AMOUNT = "last_daily_bonus_amount";
        public static final String ATTRIBUTE_LAST_TIME_BONUS_AMOUNT = "last_time_bonus_amount";
        public static final String ATTRIBUTE_LEVEL = "level";
        public static final String ATTRIBUTE_TOTAL_DAILY_BONUS_COUNT = "total_daily_bonus_count";
        public static final String ATTRIBUTE_TOTAL_TIME_BONUS_COUNT = "total_time_bonus_count";
        public static final String ATTRIBUTE_NO_BALANCE_COUNT = "no_balance_count";

        // BI
        public static final String BI_LOADING_TIME_EVENT_LOBBY_LOAD = "lobby_load";
        /**
         * Used both as an action value and, in firstScreenLoad(String), as a map key holding a
         * timestamp.
         */
        public static final String BI_LOADING_TIME_EVENT_SCREEN_LOAD = "first_screen_load";

        // Special levels
        public static final Map<Long, String> SPECIAL_LEVELS;
        static {
            // Holds 19 levels, each mapped to an event name that is "level" followed by the
            // number; levelUp publishes that name when the reached level is a key.
            Map<Long, String> aMap = new HashMap<Long, String>();
            aMap.put((long) 2, "level2");
            aMap.put((long) 5, "level5");
            aMap.put((long) 8, "level8");
            aMap.put((long) 11, "level11");
            aMap.put((long) 18, "level18");
            aMap.put((long) 26, "level26");
            aMap.put((long) 33, "level33");
            aMap.put((long) 41, "level41");
            aMap.put((long) 61, "level61");
            aMap.put((long) 90, "level90");
            aMap.put((long) 123, "level123");
            aMap.put((long) 140, "level140");
            aMap.put((long) 180, "level180");
            aMap.put((long) 200, "level200");
            aMap.put((long) 250, "level250");
            aMap.put((long) 300, "level300");
            aMap.put((long) 350, "level350");
            aMap.put((long) 400, "level400");
            aMap.put((long) 500, "level500");
            SPECIAL_LEVELS = aMap;
        }
    }
}
