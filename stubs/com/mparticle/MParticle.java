// Stand-in for the mParticle Android SDK core (the served build lacks members the code calls): a
// small working replacement. It keeps the current user with its identities and attributes, answers
// identity requests by switching or changing that user, and keeps every logged event, the push
// registration and the opened notifications so a run or a test can read them. Nothing is sent anywhere.
package com.mparticle;

import android.content.Context;
import android.content.Intent;

import com.mparticle.identity.IdentityApi;
import com.mparticle.messaging.MPMessagingAPI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MParticle {
    public enum Environment { AutoDetect, Development, Production }

    public enum LogLevel { NONE, ERROR, WARNING, DEBUG, VERBOSE, INFO }

    public enum IdentityType { Other, CustomerId, Facebook, Google, Email, Other2, Other3, MobileNumber }

    public enum OperatingSystem { ANDROID, FIRE_OS }

    public enum EventType { Navigation, Transaction, Other }

    private static volatile MParticle sInstance;

    private final MParticleOptions mOptions;
    private final IdentityApi mIdentityApi = new IdentityApi();
    private final MPMessagingAPI mMessagingApi = new MPMessagingAPI();
    private final List<BaseEvent> mLoggedEvents = new CopyOnWriteArrayList<>();
    private final List<Intent> mOpenedNotifications = new CopyOnWriteArrayList<>();

    private MParticle(MParticleOptions options) {
        mOptions = options;
    }

    public static MParticle getInstance() {
        return sInstance;
    }

    public static void setInstance(MParticle instance) {
        sInstance = instance;
    }

    /**
     * Creates the instance unless one exists, then identifies with the options' request, or with
     * the last known user when there is none; the options' identify task gets the result.
     */
    public static void start(MParticleOptions options) {
        synchronized (MParticle.class) {
            if (sInstance != null) {
                return;
            }
            sInstance = new MParticle(options);
        }
        sInstance.mIdentityApi.identify(options.getIdentifyRequest(), options.getIdentifyTask());
    }

    /** Drops the instance and every user it knew. */
    public static void reset(Context context) {
        sInstance = null;
        IdentityApi.forgetUsers();
    }

    public IdentityApi Identity() {
        return mIdentityApi;
    }

    public MPMessagingAPI Messaging() {
        return mMessagingApi;
    }

    public MParticleOptions getOptions() {
        return mOptions;
    }

    public void logEvent(BaseEvent event) {
        mLoggedEvents.add(event);
    }

    public void logScreen(String screenName, Map<String, String> eventData, boolean shouldUploadEvent) {
        mLoggedEvents.add(new MPEvent.Builder(screenName, EventType.Navigation)
                .customAttributes(eventData)
                .shouldUploadEvent(shouldUploadEvent)
                .build());
    }

    /** Every event and screen view logged on this instance, oldest first. */
    public List<BaseEvent> getLoggedEvents() {
        return mLoggedEvents;
    }

    /** Keeps the opened notification; there is no server to report it to. */
    public void logNotificationOpened(Intent intent) {
        mOpenedNotifications.add(intent);
    }

    /** Keeps the push token and sender id until push is disabled. */
    public void logPushRegistration(String instanceId, String senderId) {
        mMessagingApi.register(instanceId, senderId);
    }

    /** The notifications logged as opened, oldest first. */
    public List<Intent> getOpenedNotifications() {
        return mOpenedNotifications;
    }

    /** Events stay in the log; there is no server to upload them to. */
    public void upload() {
    }
}
