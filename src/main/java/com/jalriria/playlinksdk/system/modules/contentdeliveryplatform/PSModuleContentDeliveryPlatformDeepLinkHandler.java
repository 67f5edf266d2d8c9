/*
 * Turns incoming deep links into string key/value maps and hands them to the app's listener or to
 * a delegate that stores a payload. It has three entry points: an event-bus subscription for
 * deep-link events that carry a notification intent, an attribution-result callback, and a plain
 * Uri callback. The intent path builds the map, asks the delegate to store it and then to fire the
 * stored callback. The other two paths either pass the map straight to the listener after clearing
 * the stored payload, or publish it as a new deep-link event and give the listener an empty map.
 * The subscription is made in the constructor, so it is active for as long as the instance exists.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mparticle.AttributionResult;
import com.mparticle.kits.OnDeeplinkEventListener;
import com.mparticle.kits.OnSingularDeeplinkEventListener;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PSModuleContentDeliveryPlatformDeepLinkHandler implements OnSingularDeeplinkEventListener, OnDeeplinkEventListener {
    private static final String TAG = "PlaylinkSDK PSModuleContentDeliveryPlatformDeepLinkHandler";

    /**
     * The intent path calls store and then trigger, in that order; the two direct paths only call
     * clear.
     */
    public interface Delegate {
        void storeDeepLinkPayload(HashMap<String, String> payload);
        HashMap<String, String> getDeepLinkPayload();
        void clearDeepLinkPayload();
        void triggerStoredDeepLinkCallback();
    }

    /**
     * Not final, so setCallback can swap it; while it is null, both launchReceivedDeeplink methods
     * return false without passing anything on.
     */
    private PlayLinkSDK.DeeplinkResponseListener mCallback;
    private final PSServiceEventBus mEventBus;
    private final Delegate mDelegate;

    public PSModuleContentDeliveryPlatformDeepLinkHandler(PlayLinkSDK.DeeplinkResponseListener callback, PSServiceEventBus eventBus, Delegate delegate) {
        mCallback = callback;
        mEventBus = eventBus;
        mDelegate = delegate;
        // This runs after all three fields are assigned, so the lambda can already reach the
        // delegate and the bus.
        registerToEventBusEvents();
    }

    private void registerToEventBusEvents() {
        // The cast relies on the bus handing this listener only events registered under
        // PSDeepLinkEvent.class.
        getEventBus().register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
    }

    public PlayLinkSDK.DeeplinkResponseListener getCallback() {
        return mCallback;
    }

    public Delegate getDelegate() {
        return mDelegate;
    }

    public PSServiceEventBus getEventBus() { return mEventBus; }

    /**
     * Returns with no effect when the intent is null, carries "extra", has no data Uri, or points
     * at a Playlink provider.
     */
    public void handleDeepLinkEvent( PSDeepLinkEvent event){
        Log.d(TAG, "handleDeepLinkEvent" + event.toString());
        Intent pushNotificationIntent = event.getNotificationIntent();
        // Only intents without an "extra" extra are handled here
        if ((pushNotificationIntent != null) && !pushNotificationIntent.hasExtra("extra")) {
            Uri uri = pushNotificationIntent.getData();
            if ((uri != null) && NotificationsUtilities.isNotPlaylinkProvider(uri)) {
                HashMap<String,String> notificationPayload = new HashMap<>();
                // "URL" starts as the whole decoded link; the Singular branch may replace it with
                // the wrapped link.
                notificationPayload.put("URL", NotificationsUtilities.decodeUri(uri));

                // For a key of _dl or _android_dl in any case, rawURL takes the decoded current
                // URL, the wrapped link's query items are merged in, and URL becomes the decoded
                // wrapped link; if both keys are present, the second one seen wins and its rawURL
                // is built from the first one's URL.
                if (NotificationsUtilities.isSingularLink(uri)) {
                    for (Map.Entry<String,String> entry : NotificationsUtilities.parseQueryItems(uri).entrySet()) {
                        // The wrapped deep link's query items are merged into the payload
                        if (entry.getKey().equalsIgnoreCase("_android_dl") || entry.getKey().equalsIgnoreCase("_dl")) {
                            try {
                                notificationPayload.put("rawURL", NotificationsUtilities.decodeString(notificationPayload.get("URL")));
                                Uri parsedUri = Uri.parse(entry.getValue());
                                notificationPayload.putAll(NotificationsUtilities.parseQueryItems(parsedUri));
                                Log.d("Playlink-coupon", "PSModuleContentDeliveryPlatformDeepLinkHandler handleDeepLinkEvent PSModuleContentDeliveryPlatformDeepLinkHandler: " + parsedUri);
                            } catch (NullPointerException npe) {}

                            notificationPayload.put("URL", NotificationsUtilities.decodeString(entry.getValue()));
                        }
                        // Each outer query item, including _dl itself, is stored last, so it
                        // overwrites a merged item with the same name.
                        notificationPayload.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    for (Map.Entry<String,String> entry : NotificationsUtilities.parseQueryItems(uri).entrySet()) {
                        // Skipping any "URL" key in any case keeps the decoded full link from
                        // being overwritten.
                        if (!entry.getKey().equalsIgnoreCase("URL")) {
                            notificationPayload.put(entry.getKey(), entry.getValue());
                        }
                    }
                }

                Delegate delegate = getDelegate();
                // With no delegate, the built payload is dropped.
                if (delegate != null) {
                    delegate.storeDeepLinkPayload(notificationPayload);
                    delegate.triggerStoredDeepLinkCallback();
                }
            }
        }
    }

    @Override
    public boolean launchReceivedDeeplink(AttributionResult attributionResult) {
        if (attributionResult == null) {
            return false;
        }

        // A missing link becomes an empty string, so Uri.parse always gets a non-null argument.
        String rawString = attributionResult.getLink() != null ? attributionResult.getLink() : "";
        JSONObject parameters = attributionResult.getParameters();
        // optString returns an empty string when "passthrough" is absent.
        String passthroughValue = parameters.optString("passthrough");
        Log.d("Playlink-coupon", "PSModuleContentDeliveryPlatformDeepLinkHandler launchReceivedDeeplink rawString from Singular passthrough: " + passthroughValue);

        Uri uriWithoutSingularWrap = Uri.parse(rawString).normalizeScheme();

        // The passthrough map is the base; URL and the link's query items are added on top and
        // replace passthrough keys of the same name.
        HashMap<String, String> notificationPayload = NotificationsUtilities.extractSingularPayload(passthroughValue);
        if (notificationPayload == null) { notificationPayload = new HashMap<>(); }
        notificationPayload.put("URL", NotificationsUtilities.decodeUri(uriWithoutSingularWrap));

        for (Map.Entry<String,String> entry : NotificationsUtilities.parseQueryItems(uriWithoutSingularWrap).entrySet()) {
            if (!entry.getKey().equalsIgnoreCase("URL")) {
                notificationPayload.put(entry.getKey(), entry.getValue());
            }
        }

        PlayLinkSDK.DeeplinkResponseListener callback = getCallback();
        if (callback == null) {
            return false;
        } else if (NotificationsUtilities.isNotPlaylinkProvider(uriWithoutSingularWrap)) {
            // Drops any payload stored earlier by the intent path, so it cannot be fired later
            // alongside this direct link.
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(notificationPayload);
        } else {
            // Route the payload through the event bus; the callback gets an empty payload
            PSDeepLinkEvent deepLinkEvent = new PSDeepLinkEvent();
            deepLinkEvent.setNotificationPayload(notificationPayload);
            // The full payload travels only in the published event; the listener's return value
            // still becomes this method's result.
            getEventBus().publishEvent(deepLinkEvent.getName(), null, deepLinkEvent);
            return callback.launchReceivedDeeplink(new HashMap<>());
        }
    }

    public void setCallback(PlayLinkSDK.DeeplinkResponseListener callback) {
        mCallback = callback;
    }

    @Override
    public boolean launchReceivedDeeplink(Uri uri) {
        Log.d(TAG, "launchReceivedDeeplink: region OnAdjustDeeplinkResponseListener");
        // The payload is extracted before the callback check, so this work is done even when the
        // call then returns false.
        HashMap<String,String> adjustPayload = NotificationsUtilities.extractAdjustPayload(uri);

        PlayLinkSDK.DeeplinkResponseListener callback = getCallback();
        if (callback == null) {
            return false;
        }
        else if (NotificationsUtilities.isNotPlaylinkProvider(uri)) {
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(adjustPayload);
        } else {
            // Route the payload through the event bus; the callback gets an empty payload
            PSDeepLinkEvent deepLinkEvent = new PSDeepLinkEvent();
            deepLinkEvent.setNotificationPayload(adjustPayload);
            getEventBus().publishEvent(deepLinkEvent.getName(), null, deepLinkEvent);
            return callback.launchReceivedDeeplink(new HashMap<>());
        }
    }
}
