package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

/**
 * Where a subscriber method runs.
 */
public enum ThreadMode {
    /**
     * On the bus's own background thread, one event after another in posting order.
     */
    BACKGROUND
}
