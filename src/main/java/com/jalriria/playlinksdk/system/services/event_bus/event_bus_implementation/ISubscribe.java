package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method of a registered subscriber; it receives every posted event
 * that is an instance of its parameter type, on the thread its mode names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ISubscribe {
    /**
     * This has no default, so every use must name a mode. Runtime retention lets register find the
     * annotation by reflection.
     */
    ThreadMode threadMode();
}
