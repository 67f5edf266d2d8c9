// Stand-in for the Helpshift customer support SDK (not served): a small working replacement that
// keeps, for this process, whether the app installed it and the language, events listener and push
// token the app set, the support screen last asked for with its options, and the pushes handed to
// it. It has no support screens of its own: reportEvent plays them, telling the app's events
// listener what happened in a conversation.
package com.helpshift;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Helpshift {
    private static boolean sInstalled;
    private static String sLanguage;
    private static HelpshiftEventsListener sEventsListener;
    private static String sPushToken;
    private static String sShownScreen;
    private static Map<String, Object> sShownConfig;
    private static final List<Map<String, String>> sHandledPushes = new CopyOnWriteArrayList<>();

    /** Refuses a missing app id or domain, as the SDK does. */
    public static void install(Application application, String appId, String domain, Map<String, Object> config) throws UnsupportedOSVersionException {
        if (application == null || appId == null || appId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new IllegalArgumentException("Helpshift install needs an application, an app id and a domain");
        }
        // Never throws UnsupportedOSVersionException, which the SDK throws on Android versions it
        // does not support.
        sInstalled = true;
    }

    public static void setLanguage(String language) {
        sLanguage = language;
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        sEventsListener = listener;
    }

    public static void registerPushToken(String token) {
        sPushToken = token;
    }

    public static void handlePush(Map<String, String> data) {
        sHandledPushes.add(data);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show("conversation", config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show("faqs", config);
    }

    /**
     * Opens and records nothing, unlike showFAQs; the SDK opens the FAQ section.
     */
    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
    }

    /** A screen opens only once the SDK is installed. */
    private static void show(String screen, Map<String, Object> config) {
        if (sInstalled) {
            sShownScreen = screen;
            sShownConfig = config;
        }
    }

    /** What the support screens report, such as "conversationStatus" or "conversationEnd", reaches the app's listener. */
    public static void reportEvent(String eventName, Map<String, Object> data) {
        if (sEventsListener != null) {
            sEventsListener.onEventOccurred(eventName, data);
        }
    }

    public static String getLanguage() {
        return sLanguage;
    }

    public static String getPushToken() {
        return sPushToken;
    }

    public static String getShownScreen() {
        return sShownScreen;
    }

    public static Map<String, Object> getShownConfig() {
        return sShownConfig;
    }

    public static List<Map<String, String>> getHandledPushes() {
        return sHandledPushes;
    }
}
