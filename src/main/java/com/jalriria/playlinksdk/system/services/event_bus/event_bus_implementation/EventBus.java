/*
 * Delivers posted events by reflection to annotated subscriber methods. register scans the
 * subscriber once and keeps each one-parameter ISubscribe method as a Subscription. post walks
 * that list and queues one delivery per matching method on a single daemon thread, so deliveries
 * run one after another in queue order and post never waits for them. The list is copy-on-write,
 * so register may run while post iterates it; a subscriber registered twice gets each event twice.
 */
package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain event bus: register finds the subscriber's ISubscribe methods, post hands the event to
 * each method whose parameter type it is an instance of.
 */
public class EventBus {
    private static final String TAG = "PlaylinkSDK EventBus";

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();
    private final ExecutorService mBackgroundExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PlaylinkSDK-eventbus");
        thread.setDaemon(true);
        return thread;
    });

    public void register(Object subscriber) {
        // getMethods returns only public methods, inherited ones included, so a non-public
        // annotated method is never registered.
        for (Method method : subscriber.getClass().getMethods()) {
            ISubscribe subscribe = method.getAnnotation(ISubscribe.class);
            if (subscribe != null && method.getParameterTypes().length == 1) {
                mSubscriptions.add(new Subscription(subscriber, method));
            }
        }
    }

    public void post(Object event) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.method.getParameterTypes()[0].isInstance(event)) {
                mBackgroundExecutor.execute(() -> subscription.deliver(event));
            }
        }
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }

        void deliver(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A subscriber that throws is only logged, and the bus thread goes on to the next
                // queued delivery.
                Log.e(TAG, "Subscriber failed on " + event, e);
            }
        }
    }
}
