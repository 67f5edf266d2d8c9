// Stand-in for the Helpshift customer support SDK (not served): a small working replacement that
// keeps, for this process, whether the app installed it and the language, events listener and push
// token the app set. It has no support screens of its own to show.
package com.helpshift;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public class Helpshift {
    private static boolean sInstalled;
    private static String sLanguage;
    private static HelpshiftEventsListener sEventsListener;
    private static String sPushToken;

    /** Refuses a missing app id or domain, as the SDK does. */
    public static void install(Application application, String appId, String domain, Map<String, Object> config) throws UnsupportedOSVersionException {
        if (application == null || appId == null || appId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new IllegalArgumentException("Helpshift install needs an application, an app id and a domain");
        }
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
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
    }
}
