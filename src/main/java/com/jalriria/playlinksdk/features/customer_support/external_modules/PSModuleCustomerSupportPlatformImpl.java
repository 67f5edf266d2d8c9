/*
 * Connects the SDK's customer support feature to an external module holder. It forwards
 * activation, screens, deep links and push payloads to an ExternalModuleHolderImpl, and passes
 * that holder's conversation and session callbacks on to a separately set delegate. Construction
 * copies device data into the holder and subscribes to PSCustomerSupportEvent on the event bus;
 * the token each event carries is stored and registered with the holder. The instance counts as
 * active only once setDelegate and activate have both run. Token registration happens from
 * whichever of activate or a token event comes last, and the show methods do nothing until a
 * configuration is stored.
 */
package com.jalriria.playlinksdk.features.customer_support.external_modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalriria.playlinksdk.features.customer_support.data_models.PSModuleCustomerSupportConfiguration;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

import java.util.HashMap;
import java.util.Map;

public class PSModuleCustomerSupportPlatformImpl implements PSModuleCustomerSupportPlatform,
        PSModuleCustomerSupportPlatformDelegate {

    // Static.
    public static final String EVENT_CUSTOMER_SUPPORT_PAYLOAD = "SDK customer support payload";

    /**
     * Created in the constructor with this instance as its delegate, so its conversation and
     * session callbacks arrive in the overridden delegate methods below and are passed on to
     * mDelegate.
     */
    public ExternalModuleHolder mExternalHolder;
    /**
     * Receives the forwarded callbacks; it stays null until setDelegate runs, and isInitialized
     * and isActive read it.
     */
    public PSModuleCustomerSupportPlatformDelegate mDelegate;
    public PSServiceEventBus mEventBusService;
    public PSModuleCustomerSupportConfiguration mConfiguration;
    public Context mContext;
    public PSServiceDeviceInformation mDeviceInformation;
    /**
     * Latest token from a PSCustomerSupportEvent, kept so that activate can still register it if
     * the event arrived first.
     */
    public String mCustomerSupportNotificationToken;

    public PSModuleCustomerSupportPlatformImpl(Context context,
                                               PSServiceEventBus eventBus,
                                               PSServiceDeviceInformation deviceInformation) {

        mContext = context;
        mEventBusService = eventBus;
        // The holder must exist and mDeviceInformation must be assigned before setDeviceData runs,
        // because that method calls into both.
        mExternalHolder = new ExternalModuleHolderImpl();
        mDeviceInformation = deviceInformation;
        mExternalHolder.setDelegate(this);
        setDeviceData();
        // Starting with no configuration and no token keeps isActive false and holds back token
        // registration and the show methods until activate and a token event supply them.
        mConfiguration = null;
        mCustomerSupportNotificationToken = null;
        registerToEventBusEvents();
    }

    private ExternalModuleHolder getExternalHolder() {

        return mExternalHolder;
    }

    /**
     * Registers the stored token with the holder only when the module is active, a token has
     * arrived and an application context exists. Both activate and every token event call it, so
     * their order does not matter: a token that arrives before activate is stored, skipped here,
     * then registered when activate calls this again.
     */
    private void refreshToken() {

        String token = getCustomerSupportNotificationToken();
        Context appContext = getContext().getApplicationContext();
        if((isActive()) && (token != null) && (appContext != null)) {
            mExternalHolder.registerDeviceToken(appContext, token);
        }
    }

    private void registerToEventBusEvents() {

        getEventBusService().register(PSCustomerSupportEvent.class,
                event -> handleCustomerEvent((PSCustomerSupportEvent) event));
    }

    @Override
    public boolean activate(PSModuleCustomerSupportConfiguration configuration) {

        boolean activateOk;
        // The configuration is stored before the holder is called, so it stays set even if
        // activation returns false or throws, and isActive then depends only on the delegate.
        setConfiguration(configuration);
        try {
            activateOk = getExternalHolder().activate(configuration, getContext());
            // Runs whatever result the holder returned; refreshToken applies its own isActive
            // check.
            refreshToken();
        }
        catch (RuntimeException exception) {
            exception.printStackTrace();
            activateOk = false;
        }
        return activateOk;
    }

    @Override
    public void conversationActive(boolean isActive) {

        // Like the other delegate relays, this needs setDelegate to have received a non-null
        // delegate, or the call throws NullPointerException.
        getDelegate().conversationActive(isActive);
    }

    @Override
    public void conversationEnded() {

        getDelegate().conversationEnded();
    }

    public PSModuleCustomerSupportConfiguration getConfiguration() {

        return mConfiguration;
    }

    public Context getContext() {

        return mContext;
    }

    public String getCustomerSupportNotificationToken() {

        return mCustomerSupportNotificationToken;
    }

    @Override
    public PSModuleCustomerSupportPlatformDelegate getDelegate() {

        return mDelegate;
    }

    public PSServiceDeviceInformation getDeviceInformation() {

        return mDeviceInformation;
    }

    public PSServiceEventBus getEventBusService() {

        return mEventBusService;
    }

    /**
     * Stores whatever token the event carries, including null, then tries registration; a null
     * token replaces the stored one and refreshToken skips it.
     */
    public void handleCustomerEvent(PSCustomerSupportEvent Event) {

        setCustomerSupportNotificationToken(Event.getCustomerSupportToken());
        refreshToken();
    }

    @Override
    public void handleCustomerSupportDeepLink(Activity activity, Intent intent) {

        // A single FAQ id takes precedence over a section id, empty parameters count as missing,
        // and a URI with neither does nothing. For example, a URI with faqid=12&sectionid=3 opens
        // only FAQ 12.
        if(intent != null) {
            Uri data = intent.getData();
            if(data != null) {
                String singelFAQID = data.getQueryParameter("faqid");
                if((singelFAQID != null) && (!singelFAQID.isEmpty())) {
                    getExternalHolder().handleDeepLinkPayloadSingleFAQ(activity, singelFAQID);
                }
                else {
                    String sectionID = data.getQueryParameter("sectionid");
                    if((sectionID != null) && (!sectionID.isEmpty())) {
                        getExternalHolder().handleDeepLinkPayloadFAQSection(activity, sectionID);
                    }
                }
            }
        }
    }

    @Override
    public void handleCustomerSupportPush(Map<String, String> data) {

        // Only maps whose origin entry equals "helpshift" exactly, case included, reach the
        // holder; any other payload or a null map is ignored.
        if(data != null) {
            String origin = data.get("origin");
            if((origin != null) && (origin.equals("helpshift"))) {
                getExternalHolder().handlePushPayload(data);
            }
        }
    }

    @Override
    public String getVersion() {
        return "1.2.0.1605";
    }

    @Override
    public boolean isActive() {

        // Needs both a delegate and a stored configuration; whether the holder's activate
        // succeeded is not considered.
        return isInitialized() && getConfiguration() != null;
    }

    @Override
    public boolean isInitialized() {

        return mDelegate != null;
    }

    @Override
    public void newConversationStarted(String origin) {

        getDelegate().newConversationStarted(origin);
    }

    @Override
    public void sessionBegan() {

        getDelegate().sessionBegan();
    }

    @Override
    public void sessionEnded() {

        getDelegate().sessionEnded();
    }

    public void setConfiguration(PSModuleCustomerSupportConfiguration configuration) {

        mConfiguration = configuration;
    }

    public void setCustomerSupportNotificationToken(String customerSupportNotificationToken) {

        mCustomerSupportNotificationToken = customerSupportNotificationToken;
    }

    @Override
    public void setDelegate(PSModuleCustomerSupportPlatformDelegate delegate) {

        mDelegate = delegate;
    }

    /**
     * Copies device type, carrier and country code into the holder, from the constructor; the
     * method is public, so later device changes reach the holder only if it is called again.
     */
    public void setDeviceData() {

        mExternalHolder.setDeviceType(getDeviceInformation().getDeviceType());
        mExternalHolder.setCarrier(getDeviceInformation().getDeviceCarrier());
        mExternalHolder.setCountryCode(getDeviceInformation().getDeviceCountryCode());
    }

    @Override
    public void showConversation(Activity activity, HashMap<String,Object> data) {

        PSModuleCustomerSupportConfiguration configuration = getConfiguration();
        // Without a configuration, meaning activate has not run yet, the request is dropped
        // silently; the delegate is not checked.
        if(configuration != null) {
            getExternalHolder().showConversation(activity, configuration, data);
        }
    }

    @Override
    public void showFAQ(Activity activity, HashMap<String,Object> data) {

        PSModuleCustomerSupportConfiguration configuration = getConfiguration();
        // Same rule as showConversation: nothing happens before a configuration is stored.
        if(configuration != null) {
            getExternalHolder().showFAQ(activity, configuration,data);
        }
    }
}
