/*
 * Routes events through an internal EventBus back to itself. onEventPosted fans each event out to
 * callbacks registered for the event's exact runtime class. Limited events are checked against
 * records kept in persistence stores under the delegate's user ID plus the event name, and the
 * value for DAY_PER_PARAM. After a successful check, the record is written before the event is
 * posted. In Development environment mode, blocked events are still posted with an extra
 * attribute, except for three event names.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.EventBus;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.ISubscribe;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.ThreadMode;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PSServiceEventBusImpl implements PSServiceEventBus {

    /**
     * Class level constants
     */
    private static final String TAG = PSServiceEventBusImpl.class.getSimpleName();
    /**
     * The value restored by the constructor and by reset.
     */
    public static final boolean DEFAULT_SHOULD_IGNORE_LIMITATIONS = false;

    /**
     * Class level variables
     */
    public EventBus mEventBus;

    /**
     * Held weakly, so once the delegate is cleared or collected the storage user ID becomes an
     * empty string.
     */
    public WeakReference<PSEventBusServiceDelegate> mDelegate;

    /**
     * Keyed by exact event class. Each list keeps registration order and allows the same callback
     * more than once.
     */
    public HashMap<Class<? extends PSEvent>, ArrayList<EventCallback>> mCallbacksStorage;

    public Context mContext;

    public PSServicePersistence mServicePersistence;

    /**
     * Becomes true only when handleTechEvent sees the Development environment.
     */
    public boolean mShouldIgnoreLimitations;

    /**
     * Constructor
     */
    public PSServiceEventBusImpl(Context context, PSServicePersistence servicePersistence) {
        this.setContext(context);
        this.setServicePersistence(servicePersistence);
        setEventBus(new EventBus());
        mCallbacksStorage = new HashMap<>();
        // Registering itself is what lets posted events reach onEventPosted.
        getEventBus().register(this);

        // Reset variables
        this.setShouldIgnoreLimitations(DEFAULT_SHOULD_IGNORE_LIMITATIONS);

        // Subscribe to our internal tech event
        register(PSTechEvent.class, (event) -> {
            handleTechEvent((PSTechEvent)event);
        });
    }


    /**
     * Private methods
     */

    // Publish event limitation type methods
    // DAY checks
    private boolean canPublishDayEvent(@NonNull PSEvent event) {
        // The parts are joined with no separator: user "u1" and event "bonus" give key "u1bonus".
        String storageKey = getStorageUserId() + event.getName();
        return this.shouldPublishDayEvent(storageKey);
    }

    // DAY_PER_PARAM checks
    private boolean canPublishDayEventPerParam(@NonNull PSEvent event, @NonNull String param) {
        String storageKey = getStorageUserId() + event.getName();
        // The value is appended after the name, so value "5" gives "u1bonus5". An empty value
        // gives the same key as a DAY limitation.
        storageKey += param;
        return this.shouldPublishDayEvent(storageKey);
    }

    // ONCE_PER_DEVICE checks
    private boolean canPublishOncePerDeviceEvent(@NonNull PSEvent event) {
        String storageKey = event.getName();
        // Checks the bare event name that publishOncePerDeviceEvent writes, shared by all users.
        boolean canPublishEvent = !getServicePersistence().getSecuredKeyValueStore().containsValueForKey(storageKey);
        return canPublishEvent;
    }

    // ONCE_PER_INSTALL checks
    private boolean canPublishOncePerInstallEvent(@NonNull PSEvent event) {
        String storageKey = getStorageUserId() + event.getName();
        // Allowed only while the secured store has no value for the user-prefixed key.
        boolean canPublishEvent = !getServicePersistence().getSecuredKeyValueStore().containsValueForKey(storageKey);
        return canPublishEvent;
    }

    // SESSION checks
    private boolean canPublishSessionEvent(@NonNull PSEvent event) {
        String storageKey = getStorageUserId() + event.getName();
        // Uses the in-memory store, so this limit lasts only as long as that store keeps its
        // contents.
        boolean canPublishEvent = !getServicePersistence().getInMemoryKeyValueStore().containsValueForKey(storageKey);
        return canPublishEvent;
    }

    private PSEventBusServiceDelegate getDelegate() {
        if (mDelegate == null) {
            return null;
        } else {
            // Returns null once the referenced delegate is gone.
            return mDelegate.get();
        }
    }

    private String getStorageUserId() {

        PSEventBusServiceDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.getStorageUserID();
        }
        // With no delegate the prefix is empty, so every user shares the same limitation keys.
        return "";
    }

    private void notifySubscribersOfEventType(Class<? extends PSEvent> eventType,
                                              @NonNull PSEvent event) {
        // The lookup uses the exact runtime class, so callbacks registered for a superclass are
        // not called.
        ArrayList<EventCallback> callbacks = getCallbacksStorage().get(eventType);
        if (callbacks == null) {
            return;
        }

        for (EventCallback callback: callbacks) {
            callback.onEventReceived(event);
        }
    }

    // Publish event limitation type methods
    // DAY event logic
    private void publishDayEvent(@NonNull PSEvent event) throws UnsupportedObjectException {
        // DAY reuses the per-param path with an empty param, which writes the same key that
        // canPublishDayEvent reads.
        publishDayPerParamEvent(event, "");
    }


    // DAY_PER_PARAM event logic
    private void publishDayPerParamEvent(@NonNull PSEvent event, @NonNull String param) throws UnsupportedObjectException {
        String storageKey = getStorageUserId() + event.getName();
        storageKey += param;

        Date date = new Date(System.currentTimeMillis());

        // The timestamp is stored on disk before posting. If the store throws, the event is not
        // posted.
        getServicePersistence().getOnDiskKeyValueStore().setObjectForKey(storageKey, date);
        publishEvent(event);
    }

    // ONCE_PER_DEVICE logic
    private void publishOncePerDeviceEvent(@NonNull PSEvent event) throws UnsupportedObjectException {

        Date date = new Date(System.currentTimeMillis());
        // Stores under the bare event name with no user prefix, the same key that
        // canPublishOncePerDeviceEvent checks.
        this.mServicePersistence.getSecuredKeyValueStore().setObjectForKey(event.getName(), date);
        // Posts only after the secured store accepted the record.
        publishEvent(event);
    }

    // ONCE_PER_INSTALL logic
    private void publishOncePerInstallationEvent(@NonNull PSEvent event) throws UnsupportedObjectException {

        String storageKey = getStorageUserId() + event.getName();
        Date date = new Date(System.currentTimeMillis());
        this.mServicePersistence.getSecuredKeyValueStore().setObjectForKey(storageKey, date);
        publishEvent(event);
    }

    // SESSION logic
    private void publishSessionEvent(@NonNull PSEvent event) throws UnsupportedObjectException {
        String storageKey = getStorageUserId() + event.getName();
        // Only the key's presence matters, so the key is stored as its own value.
        getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(storageKey, storageKey);
        publishEvent(event);
    }

    private void setShouldIgnoreLimitations(boolean shouldIgnoreLimitations) {
        mShouldIgnoreLimitations = shouldIgnoreLimitations;
    }

    private boolean shouldIgnoreEventLimitations() {
        return mShouldIgnoreLimitations;
    }

    private boolean shouldPublishDayEvent(String storageKey) {

        PSKeyValueStore store = this.mServicePersistence.getOnDiskKeyValueStore();
        Date currentDate = new Date(System.currentTimeMillis());

        // With no record yet, the event may be published.
        if (!store.containsValueForKey(storageKey)) {
            return true;
        }

        Date storedDate = (Date)store.objectForKey(storageKey);
        // Allows another publish only when DateUtilities reports the stored date and now as
        // different calendar days.
        boolean shouldPublishEvent = !DateUtilities.isSameCalendarDay(storedDate, currentDate);
        return shouldPublishEvent;
    }

    /**
     * Service
     */

    @Override
    public boolean canPublishEvent(@NonNull PSEvent event, @NonNull String eventValue, @NonNull PSEventLimitationType limitation) {
        // NONE is always allowed, and any unlisted limitation is refused.
        switch (limitation) {
            case NONE:
                return true;
            case SESSION:
                return canPublishSessionEvent(event);
            case DAY:
                return canPublishDayEvent(event);
            case DAY_PER_PARAM:
                return canPublishDayEventPerParam(event, eventValue);
            case ONCE_PER_INSTALL:
                return canPublishOncePerInstallEvent(event);
            case ONCE_PER_DEVICE:
                return canPublishOncePerDeviceEvent(event);
            default:
                return false;
        }
    }

    @Override
    public void register(@NonNull Class<? extends PSEvent> clazz, @NonNull EventCallback callback) {
        ArrayList<EventCallback> callbacks = getCallbacksStorage().get(clazz);
        // Creates the list for a class on its first registration.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            getCallbacksStorage().put(clazz, callbacks);
        }
        callbacks.add(callback);
    }

    @Override
    public void setDelegate(PSEventBusServiceDelegate delegate) {
        // A null delegate is still wrapped, and getDelegate then returns null.
        mDelegate = new WeakReference<>(delegate);
    }

    @Override
    public void publishEvent(@NonNull String eventKey, @NonNull String eventValue, @NonNull PSEvent event, @NonNull PSEventLimitationType limitation) {

        // The check and the record write are separate steps: the check runs here, and each publish
        // helper below writes its record and then posts.
        boolean canPublishEvent = canPublishEvent(event, eventValue, limitation);
        if (!canPublishEvent) {
            // Blocked events go to the dev path, which drops them unless limitations are being
            // ignored.
            publishEventInDevMode(event);
            return;
        }

        try {
            switch (limitation) {
                case NONE:
                    publishEvent(event);
                    break;
                case SESSION:
                    publishSessionEvent(event);
                    break;
                case DAY:
                    publishDayEvent(event);
                    break;
                case DAY_PER_PARAM:
                    publishDayPerParamEvent(event, eventValue);
                    break;
                case ONCE_PER_INSTALL:
                    publishOncePerInstallationEvent(event);
                    break;
                case ONCE_PER_DEVICE:
                    publishOncePerDeviceEvent(event);
                    break;
                default:
                    break;
            }
        } catch (UnsupportedObjectException e) {
            // Any helper whose store write fails throws before posting, so the event is not
            // delivered and only a stack trace is printed.
            handleUnsupportedObjectException(e);
        }
    }

    @Override
    public void reset() {
        // Reset leaves registered callbacks and the internal bus subscription in place.
        this.setShouldIgnoreLimitations(DEFAULT_SHOULD_IGNORE_LIMITATIONS);
        this.setDelegate(null);
    }

    @Override
    public void unregister(@NonNull EventCallback listener) {
        // Checks every class list. ArrayList.remove drops only the first equal occurrence in each
        // list.
        for (ArrayList<EventCallback> listeners : getCallbacksStorage().values()) {
            listeners.remove(listener);
        }
    }

    public void publishEvent(@NonNull PSEvent event) {
        // Posts without any limitation check. Delivery reaches onEventPosted through the internal
        // bus.
        getEventBus().post(event);
    }


    /**
     * Marked for background delivery, so callbacks may run off the publishing thread.
     */
    @ISubscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPosted(@NonNull PSEvent event) {
        notifySubscribersOfEventType(event.getClass(), event);
    }

    private void publishEventInDevMode(@NonNull PSEvent event) {
        if (shouldIgnoreEventLimitations()) {
            // The attribute is added even to the three events that are then not posted.
            event.addAttribute("mode", "time limit overwrite for dev purpose");
            // These three names are never posted when their limitation blocks them, even in dev
            // mode.
            if (!event.getName().equalsIgnoreCase("first_no_balance") &&
                    !event.getName().equalsIgnoreCase("first_collect_daily_bonus")
                    && !event.getName().equalsIgnoreCase("first_collect_time_reward")) {
                publishEvent(event);
            }
        }
    }

    /**
     * Handlers
     */

    public void handleTechEvent(PSTechEvent event) {
        PSActivationOptions options = event.getActivationOptions();
        // Null options leave the flag unchanged, and any non-Development environment turns it off.
        if (options != null) {
            boolean ignoreLimitations = options.getEnvironment() == PSEnvironment.Development;
            setShouldIgnoreLimitations(ignoreLimitations);
        }
    }

    public void handleUnsupportedObjectException(@NonNull UnsupportedObjectException e) {
        // Prints the stack trace and nothing else, so the event that failed to record is not
        // retried.
        e.printStackTrace();
    }

    public HashMap<Class<? extends PSEvent>, ArrayList<EventCallback>> getCallbacksStorage() {
        return mCallbacksStorage;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public void setEventBus(EventBus eventBus) {
        this.mEventBus = eventBus;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    public void setServicePersistence(PSServicePersistence servicePersistence) {
        this.mServicePersistence = servicePersistence;
    }

    @Override
    public String getVersion() {
        // A hard-coded version string, the same one the device information service returns.
        return "1.4.0.2114";
    }
}
