// Replacement for Soomla's event bus (a customised fork, not served): post hands an event to each
// public one-argument method of the registered objects that takes the event's class.
package com.soomla;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class BusProvider {
    private static final BusProvider BUS = new BusProvider();
    private final List<Object> subscribers = new ArrayList<>();

    public static BusProvider getInstance() {
        return BUS;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length == 1 && parameters[0] == event.getClass()) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
