/*
 * Turns ad view calls into event-bus events and BI records, and tracks a campaign name taken from
 * deep links. The constructor stores the event bus, user and BI services, then subscribes to
 * PSDeepLinkEvent; a payload with a non-empty "pcn" entry becomes the campaign name and is
 * forwarded to BI and the user service. Each view call publishes an info event and a customer
 * event with one shared timestamp, and the revenue variants first publish a separate revenue
 * event.
 */
package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PSDomainLogicAdvertisementImpl extends PSDomainLogicCompact implements PSDomainLogicAdvertisement {
    private static final String TAG = "PSDomainLogicAdvertisementImpl";

    public PSServiceEventBus mEventBus;
    public PSServiceUser mServiceUser;
    public PSServiceBi mServiceBi;
    /**
     * Stays "N/A" until a deep link carries a non-empty campaign name; setCampaignName can also
     * replace it.
     */
    public String mCampaignName="N/A";


    public PSDomainLogicAdvertisementImpl(PSServiceEventBus pServiceEventBus, PSServiceUser pServiceUser, PSServiceBi pServiceBi) {
        mEventBus = pServiceEventBus;
        mServiceUser = pServiceUser;
        mServiceBi = pServiceBi;

        // Runs last, after mEventBus has been assigned, because registration goes through
        // getEventBus(). Once registered, deep link events reach handleDeepLinkEvent.
        registerToEventBusEvents();
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Publishes two events with the same name and date: an info event, then a customer event
     * tagged with pTag, each carrying the ad type under pAdTypeKey. The ad type must not be null,
     * because toString is called on it; the no-argument view methods pass NA instead.
     */
    private void logEvent(String pTAG, String pTag, Date pDate, String pAdTypeKey, PSAdvertisementAdsType pAdvertisementAdsType) {
        PSEvent psEvent = new PSInfoEvent(pTAG, pDate);
        psEvent.addAttribute(pAdTypeKey, pAdvertisementAdsType.toString());
        getEventBus().publishEvent(pTAG, null, psEvent, PSEventLimitationType.NONE);
 
        psEvent = new PSCustomerEvent(pTAG, pDate);
        ((PSCustomerEvent) psEvent).setTag(pTag);
        psEvent.addAttribute(pAdTypeKey, pAdvertisementAdsType.toString());
        getEventBus().publishEvent(pTAG, null, psEvent, PSEventLimitationType.NONE);
    }

    private void registerToEventBusEvents() {
        // The listener casts to PSDeepLinkEvent, the class it registers for, and hands the event
        // to handleDeepLinkEvent.
        getEventBus().register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
    }

    /**
     * Sends a "campaign" user-service event whose map holds the campaign name and the domain
     * label.
     */
    private void sendCampaignNameToUserService(String pCampaignName) {
        HashMap<String, String> domainData = new HashMap<>();
        domainData.put("campaign_name", pCampaignName);
        domainData.put("domain", "advertisment");

        getServiceUser().sendUserServiceEvent("campaign", domainData);
    }

    /**
     * For BI, the campaign name is sent under the "action" key, with the flow fixed to "coupons".
     */
    private void sendCampaignNameToBi(String pCampaignName) {
        HashMap<String, String> domainData = new HashMap<>();
        domainData.put("action", pCampaignName);
        domainData.put("domain", "advertisment");
        domainData.put("flow", "coupons");

        getServiceBi().sendClientDataToBi(domainData);
    }

    /**
     * Interstitial and Banner yield "game"; every other type, including NA and null, yields
     * "click". For example, viewAttempt(Banner) sends ad_initiated_by "game", and viewAttempt()
     * sends "click".
     */
    public String getAdvertisementAdsInitiatedBy(PSAdvertisementAdsType pAdType) {
        String tag = "click";

        if ((pAdType == PSAdvertisementAdsType.Interstitial) ||
                (pAdType == PSAdvertisementAdsType.Banner)) {
            tag = "game";
        }

        return tag;
    }

    @Override
    public String getCampaignName() {
        return mCampaignName;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    public PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    /**
     * Nothing changes when the payload is null or empty, or when the "pcn" entry is missing, null
     * or empty. Otherwise the name is stored first, then sent to BI and the user service. For
     * example, a payload {"pcn": "spring"} makes getCampaignName return "spring".
     */
    public void handleDeepLinkEvent(PSDeepLinkEvent pDeepLinkEvent) {
        HashMap<String, String> deepLinkEventPayload = pDeepLinkEvent.getNotificationPayload();
        if ((deepLinkEventPayload != null) && !deepLinkEventPayload.isEmpty()) {

            String partnerCampaignName = (deepLinkEventPayload.containsKey("pcn")) ? deepLinkEventPayload.get("pcn") : null;
            if ((partnerCampaignName != null) && !partnerCampaignName.isEmpty()) {
                setCampaignName(partnerCampaignName);
                sendCampaignNameToBi(partnerCampaignName);
                sendCampaignNameToUserService(partnerCampaignName);
            }


        }
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    public void setCampaignName(String pCampaignName) {
        this.mCampaignName = pCampaignName;
    }

    @Override
    public void viewAttempt() {
        viewAttempt(PSAdvertisementAdsType.NA);
    }

    @Override
    public void viewComplete() {
        viewComplete(PSAdvertisementAdsType.NA);
    }

    @Override
    public void viewAttempt(PSAdvertisementAdsType pAdType) {

        // log attempt event
        Date now = new Date();
        // Attempts tag the customer event with AD_ATTEMPTER, while completions use AD_VIEWER.
        logEvent(Constants.VIEW_AD_ATTEMPT,
                Constants.AD_ATTEMPTER,
                now,
                Constants.ATTRIBUTE_AD_TYPE,
                pAdType);

        // Set up bi info
        HashMap<String, String> extra = new HashMap<>();
        // BI gets only the action, who started the ad and the domain; the ad type itself is not
        // sent.
        extra.put("action", Constants.VIEW_AD_ATTEMPT);
        extra.put("ad_initiated_by", getAdvertisementAdsInitiatedBy(pAdType));
        extra.put("domain", "advertisment");
        getServiceBi().sendClientDataToBi(extra);

    }

    @Override
    public void viewComplete(PSAdvertisementAdsType pAdType) {
        // Passing null revenue details skips the revenue branch, so only the completion events and
        // the BI data are sent.
        viewComplete(null, null, null, pAdType);
    }

    @Override
    public void viewComplete(Double pRevenue, String pCurrency, String pMediationPlatform, PSAdvertisementAdsType pAdType) {

            // One timestamp is shared by the revenue event and both completion events.
            Date now = new Date();
            // report ad revenue only when all revenue details are given
            if ((pRevenue != null) && !pRevenue.isNaN() && (pCurrency != null) && (pMediationPlatform != null)) {
                // Built only when the revenue is non-null and not NaN and the currency and
                // platform are present. For example, viewComplete(0.25, "USD", p, Banner) stores
                // "0.25" under ad_revenue and r, and "USD" under ad_currency and pcc, alongside
                // the two "True" flags.
                PSEvent admonEvent = new PSInfoEvent(Constants.ADMON_REVENUE, now);
                ((PSInfoEvent) admonEvent).setShouldUploadEvent(false);
                admonEvent.addAttribute("ad_revenue", String.valueOf(pRevenue));
                admonEvent.addAttribute("ad_currency", pCurrency);
                admonEvent.addAttribute("r", String.valueOf(pRevenue));
                admonEvent.addAttribute("pcc", pCurrency);
                admonEvent.addAttribute("is_admon_revenue", "True");
                admonEvent.addAttribute("is_revenue_event", "True");
                admonEvent.addAttribute("ad_mediation_platform", pMediationPlatform);

                getEventBus().publishEvent(Constants.ADMON_REVENUE,
                        null,
                        admonEvent,
                        PSEventLimitationType.NONE);
            }
            // log complete event
            logEvent(Constants.VIEW_AD_COMPLETE,
                    Constants.AD_VIEWER,
                    now,
                    Constants.ATTRIBUTE_AD_TYPE,
                    pAdType);

            // Set up bi info
            HashMap<String, String> extra = new HashMap<>();
            extra.put("action", Constants.VIEW_AD_COMPLETE);
            extra.put("ad_initiated_by", getAdvertisementAdsInitiatedBy(pAdType));
            extra.put("domain", "advertisment");
            getServiceBi().sendClientDataToBi(extra);

        }

    @Override
    public void viewComplete(HashMap<String, String> pValues, PSAdvertisementAdsType pAdType) {

            Date now = new Date();

            // ad revenue event carrying all given values
            PSEvent admonEvent = new PSInfoEvent(Constants.ADMON_REVENUE, now);
            ((PSInfoEvent) admonEvent).setShouldUploadEvent(false);

            // Every entry is copied as an attribute before the two flags are added, so an empty
            // map still yields a revenue event with those flags.
            for (Map.Entry<String, String> mapEntry : pValues.entrySet()) {
                admonEvent.addAttribute(mapEntry.getKey(), mapEntry.getValue());
            }

            admonEvent.addAttribute("is_admon_revenue", "True");
            admonEvent.addAttribute("is_revenue_event", "True");

            getEventBus().publishEvent(Constants.ADMON_REVENUE,
                    null,
                    admonEvent,
                    PSEventLimitationType.NONE);
            // log complete event
            logEvent(Constants.VIEW_AD_COMPLETE,
                    Constants.AD_VIEWER,
                    now,
                    Constants.ATTRIBUTE_AD_TYPE,
                    pAdType);

        }

    /**
     * Event names, customer-event tags and the ad-type attribute key used by the view methods.
     */
    public static class Constants {
        public static final String ADMON_REVENUE = "__ADMON_USER_LEVEL_REVENUE__";
        public static final String VIEW_AD_ATTEMPT = "view_ad_attempt";
        public static final String VIEW_AD_COMPLETE = "view_ad_complete";
        public static final String AD_VIEWER = "ad_viewer";
        public static final String AD_ATTEMPTER = "ad_attempter";
        public static final String ATTRIBUTE_AD_TYPE = "ad_type";
    }
}
