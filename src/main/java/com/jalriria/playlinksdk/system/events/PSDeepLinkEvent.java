/*
 * An event holding a deep-link notification's key-value payload and its Android Intent, both null
 * until their setters are called.
 */
package com.jalriria.playlinksdk.system.events;

import android.content.Intent;

import java.util.Date;
import java.util.HashMap;

public class PSDeepLinkEvent extends PSEvent {
    public HashMap<String, String> mNotificationPayload;
    public Intent mNotificationIntent;

    /**
     * The no-argument form fixes the event name and stamps the current time at construction.
     */
    public PSDeepLinkEvent() {
        this("SDK Deep Link payload", new Date());
    }

    public PSDeepLinkEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public Intent getNotificationIntent() {
        return mNotificationIntent;
    }

    public HashMap<String, String> getNotificationPayload() {
        return mNotificationPayload;
    }

    public void setNotificationIntent(final Intent intent) {
        mNotificationIntent = intent;
    }

    /**
     * Keeps the given map itself, so later changes by the caller show through
     * getNotificationPayload.
     */
    public void setNotificationPayload(final HashMap<String, String> payload) {
        mNotificationPayload = payload;
    }
}
