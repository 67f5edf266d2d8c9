/*
 * Declares the event bus service used on the main thread. Callbacks are registered per event class
 * and removed by instance. Publishing passes through a limitation type that decides, with an
 * optional event value, whether an event may go out. A delegate supplies the user scope for those
 * checks, and reset restores defaults.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.PSService;

@MainThread
public interface PSServiceEventBus extends PSService {

    interface EventCallback {
        void onEventReceived(PSEvent event);
    }

    void setDelegate(PSEventBusServiceDelegate delegate);

    boolean canPublishEvent(@NonNull PSEvent event, @NonNull String eventValue, @NonNull PSEventLimitationType limitation);

    void register(@NonNull Class<? extends PSEvent> clazz, @NonNull EventCallback callback);

    /**
     * Publishes with NONE, which the implementation shown always allows.
     */
    default void publishEvent(@NonNull String eventKey, @NonNull String eventValue, @NonNull PSEvent event) {
        this.publishEvent(eventKey, eventValue, event, PSEventLimitationType.NONE);
    }

    void publishEvent(@NonNull String eventKey, @NonNull String eventValue, @NonNull PSEvent event, @NonNull PSEventLimitationType limitation);

    void reset();

    void unregister(@NonNull EventCallback listener);
}
