package com.jalriria.playlinksdk.system.domain_logic.notifications;

import android.content.Intent;
import android.util.Log;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSRemoteMessageEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Domain logic for Notification and push notifications
 */
public class PSDomainLogicNotificationsImpl extends PSDomainLogicCompact implements PSDomainLogicNotifications {

    /**
     * A tag used for logging messages when debugging
     */
    private static final String TAG = PSDomainLogicNotificationsImpl.class.getSimpleName();

    /**
     * A reference to the {@link PSModuleContentDeliveryPlatform}
     */
    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;

    /**
     * A reference to  {@link PSServiceEventBus} that is set and used for
     */
    public final PSServiceEventBus mEventBusService;

    /**
     * Used for detecting duplicate intent delivery.
     */
    public Intent mDeepLinkIntent;

    public static final String EVENT_CUSTOMER_SUPPORT_PAYLOAD = "SDK customer support payload";


    /**
     * Returns the Content Delivery Platform used for Push Notifications
     *
     * @return {@link PSModuleContentDeliveryPlatform}
     */
    private PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return mContentDeliveryPlatform;
    }

    /**
     * Returns the Event Bus Service
     *
     * @return {@link PSServiceEventBus}
     */
    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }


    /**
     * Fetches the Intent used for a deep-link.
     *
     * @return Intent - the deep-link intent when previously invoked, otherwise null.
     */
    private Intent getDeepLinkIntent() {
        return mDeepLinkIntent;
    }

    /**
     * Set the Intent used for a deep-link.
     *
     * @param deepLinkIntent - the deep-link intent when previously invoked, otherwise null.
     */
    private void setDeepLinkIntent(Intent deepLinkIntent) {
        mDeepLinkIntent = deepLinkIntent;
    }

    /**
     * Constructor for a Notifications Domain Logic
     *
     * @param platform - a Content Delivery Platform that can handle push notifications
     * @param eventBusService Event Bus Service
     */
    public PSDomainLogicNotificationsImpl(PSModuleContentDeliveryPlatform platform,
                                          PSServiceEventBus eventBusService) {
        mContentDeliveryPlatform = platform;
        mEventBusService = eventBusService;
        mDeepLinkIntent = null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void activate(String pushToken) {
        getContentDeliveryPlatform().activatePushNotifications(pushToken);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void activate(String pushToken, String customerSupportId) {
        getContentDeliveryPlatform().activatePushNotifications(pushToken, customerSupportId);
        // The customer support id is also broadcast on the event bus after push activation, so
        // other listeners can pick up the token.
        PSCustomerSupportEvent customerSupportEvent = new PSCustomerSupportEvent(EVENT_CUSTOMER_SUPPORT_PAYLOAD, new Date());
        customerSupportEvent.setCustomerSupportToken(customerSupportId);
        getEventBusService().publishEvent(customerSupportEvent.getName(), null, customerSupportEvent);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void deactivate() { getContentDeliveryPlatform().deactivatePushNotifications(); }

    /**
     * @inheritDoc
     */
    @Override
    public void notificationPresented(Intent intent) {
        getContentDeliveryPlatform().notificationPresented(intent);
    }

    @Override
    public void notificationReceived(Intent intent) {
        // A null intent publishes no deep-link event but is still forwarded to the content
        // delivery platform.
        if (null != intent) {
            PSDeepLinkEvent deepLinkEvent = new PSDeepLinkEvent();
            deepLinkEvent.setNotificationIntent(intent);
            final HashMap<String, String> payload = NotificationsUtilities.parseNotificationPayload(intent);
            deepLinkEvent.setNotificationPayload(payload);
            getEventBusService().publishEvent(deepLinkEvent.getName(), null, deepLinkEvent);
        }
        getContentDeliveryPlatform().notificationReceived(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only ACTION_VIEW intents are treated as deep links; every other action is ignored
        // without forwarding.
        if (!Objects.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            return;
        }
        // The second delivery of an equal intent is dropped and the stored intent is cleared, so a
        // third delivery of the same intent is processed again.
        if (Objects.equals(getDeepLinkIntent(), intent)) {
            Log.i(TAG, "onNewIntent, Same intent as before: intent["+intent+"]");
            setDeepLinkIntent(null);
            return;
        }
        notificationReceived(intent);
        // The intent is stored after handling so the next delivery of an equal intent is
        // recognised as a duplicate.
        setDeepLinkIntent(intent);
    }

    @Override
    public void remoteMessageReceived(Map <String, String> remoteMessage) {
        // A null message is dropped with no event; an empty map is still published.
        if (null != remoteMessage) {
            PSRemoteMessageEvent remoteMessageEvent = new PSRemoteMessageEvent();
            remoteMessageEvent.setRemoteMessagePayload(remoteMessage);
            getEventBusService().publishEvent(remoteMessageEvent.getName(), null, remoteMessageEvent);
        }
    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }
}
