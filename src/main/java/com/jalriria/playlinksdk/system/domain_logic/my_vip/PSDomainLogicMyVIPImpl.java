/*
 * Turns MyVIP tier changes into events on the event bus. tierDown and tierUp build the same pair
 * of events and differ only in the event name. One is a PSInfoEvent with myvip_ attribute keys and
 * the other a PSCustomerEvent with ps_myvip_ keys. Both carry the tier as a decimal string and the
 * expiry as an ISO 8601 string, and both are published under that name with no limitation.
 */
package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;

/**
 * Domain logic for reacting to MyVIP Tier changes
 */
public class PSDomainLogicMyVIPImpl extends PSDomainLogicCompact implements PSDomainLogicMyVIP {

    /**
     * Tag used when writing messages to the Log
     */
    private static final String TAG = PSDomainLogicMyVIPImpl.class.getSimpleName();

    /**
     * Event Bus used for distributing any sort of Event
     */
    public PSServiceEventBus mEventBus;


    /**
     * constructor
     * @param eventBus event tracking system
     */
    public PSDomainLogicMyVIPImpl(PSServiceEventBus eventBus) {
        // The bus is stored without a null check; both tier methods dereference it on every call.
        mEventBus = eventBus;
    }

    /**
     * Returns the Event Bus service used for distributing Events
     * @return {@link PSServiceEventBus}
     */
    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * A class for holding Constants used within this class
     */
    public static class Constants {
        /**
         * The tier-change names serve both as event names and as the topic passed to publishEvent;
         * the info and customer events use separate attribute keys, told apart by the ps_ prefix.
         */
        public static final String MYVIP_TIER_DOWN = "myvip_tier_down";
        public static final String MYVIP_TIER_UP = "myvip_tier_up";
        public static final String MYVIP_TIER = "myvip_tier";
        public static final String MYVIP_EXPIRY_DATE = "myvip_expiry_date";
        public static final String PS_MYVIP_TIER = "ps_myvip_tier";
        public static final String PS_MYVIP_TIER_EXPIRY_DATE = "ps_myvip_tier_expiry_date";
    }

    @Override
    public void tierDown(long newTier, Date expiryDate) {
        // One Date is shared by both events, so the info and customer copies carry the same
        // timestamp.
        Date eventDate = new Date();
        // The tier becomes its decimal string, so a newTier of 3 is sent as "3".
        String newTierString = Long.toString(newTier);
        String expireDateString = DateUtilities.getISO8601StringFromTimestamp(expiryDate);
        PSEvent event = new PSInfoEvent(Constants.MYVIP_TIER_DOWN, eventDate);
        event.addAttribute(Constants.MYVIP_TIER, newTierString);
        event.addAttribute(Constants.MYVIP_EXPIRY_DATE, expireDateString);
        PSEvent customerEvent = new PSCustomerEvent(Constants.MYVIP_TIER_DOWN, eventDate);
        customerEvent.addAttribute(Constants.PS_MYVIP_TIER, newTierString);
        customerEvent.addAttribute(Constants.PS_MYVIP_TIER_EXPIRY_DATE, expireDateString);
        // The info event is published before the customer event; both use the same topic, a null
        // second argument and no limitation.
        getEventBus().publishEvent(Constants.MYVIP_TIER_DOWN, null, event, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.MYVIP_TIER_DOWN, null, customerEvent, PSEventLimitationType.NONE);
    }

    @Override
    public void tierUp(long newTier, Date expiryDate) {
        // This method mirrors tierDown line for line apart from the name MYVIP_TIER_UP, so a
        // change to one needs the same change in the other to keep the two event shapes matching.
        Date eventDate = new Date();
        String newTierString = Long.toString(newTier);
        String expireDateString = DateUtilities.getISO8601StringFromTimestamp(expiryDate);
        PSEvent event = new PSInfoEvent(Constants.MYVIP_TIER_UP, eventDate);
        event.addAttribute(Constants.MYVIP_TIER, newTierString);
        event.addAttribute(Constants.MYVIP_EXPIRY_DATE, expireDateString);
        PSEvent customerEvent = new PSCustomerEvent(Constants.MYVIP_TIER_UP, eventDate);
        customerEvent.addAttribute(Constants.PS_MYVIP_TIER, newTierString);
        customerEvent.addAttribute(Constants.PS_MYVIP_TIER_EXPIRY_DATE, expireDateString);
        // Both events go out under MYVIP_TIER_UP, info event first.
        getEventBus().publishEvent(Constants.MYVIP_TIER_UP, null, event, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.MYVIP_TIER_UP, null, customerEvent, PSEventLimitationType.NONE);
    }
}
