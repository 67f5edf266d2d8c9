/*
 * Handles coupon and cross-promotion deep links for the SDK: the constructor subscribes to
 * deep-link and user-state events on the event bus, and incoming coupon and player ids are parked
 * in the in-memory store. Once the user is logged in, the parked coupon id is validated over the
 * network, a valid result is written to disk under "coupon" and the listener is told. The
 * cross-promo pair is sent to the server to be stored. validateCoupon and redeemCoupon both read
 * the parked id, so a deep link (or an earlier login-time restore) must come before them. Each
 * step reports to BI, using the anonymous channel while logged out.
 */
package com.jalriria.playlinksdk.system.domain_logic.coupon;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.CouponUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Date;
import java.util.HashMap;

/**
 * Network, persistence and BI collaborators are passed in by the caller; the event bus is the only
 * final one, and listener callbacks fire only when a listener has been set.
 */
public class PSDomainLogicCouponImpl implements PSDomainLogicCoupon {

    public static final String TEST_TAG = "Playlink-coupon";
    /**
     * Keys in the in-memory store for the cross-promo pair; both are written together by
     * saveCrossPromoPayloadInMemory and removed together by removePreviousCrossPromoInfo.
     */
    public static final String CROSSPROMO_COUPON_KEY = "crosspromo-coupon";
    public static final String CROSSPROMO_PLAYER_KEY = "crosspromo-player";

    /**
     * Static, so the login state set by handleUserStateEvent is shared by every instance of this
     * class; it starts false until the first user-state event arrives.
     */
    private static boolean isLoggedIn = false;
    /**
     * Key for the validated coupon model in the on-disk store, while the next key holds the raw
     * coupon id in the in-memory store.
     */
    public static final String COUPON_OBJECT_KEY = "coupon";
    public static final String COUPON_PAYLOAD_KEY = "payload";


    public PSNetworkService mNetworkService;
    public PSServicePersistence mServicePersistence;
    public final PSServiceEventBus mEventBusService;


    public PSDomainCouponListener mListener;
    public PSServiceBi mServiceBi;

    /**
     * The event subscriptions are made here, so an instance starts reacting to deep links and
     * login changes as soon as it is built.
     */
    public PSDomainLogicCouponImpl(PSNetworkService networkService, PSServicePersistence servicePersistence, PSServiceEventBus eventBus, PSServiceBi serviceBi) {
        mNetworkService = networkService;
        mServicePersistence = servicePersistence;
        mEventBusService = eventBus;
        mServiceBi = serviceBi;
        mListener = null;

        registerToEventBusEvents();
    }

    private void registerToEventBusEvents() {
        PSServiceEventBus eventBus = getEventBusService();
        eventBus.register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
        eventBus.register(PSUserStateEvent.class, event -> handleUserStateEvent((PSUserStateEvent) event));
    }

    /**
     * Builds the link-click BI record. Logged-out users go to the anonymous channel as
     * "s_link_click", and logged-in users go to the regular channel with action "link_click".
     */
    private void sendDeeplinkBiEvent(PSDeepLinkEvent psDeepLinkEvent,String couponId) {
        // Never null here, because handleDeepLinkEvent returns early on a null or empty payload
        // before calling this method.
        HashMap<String, String> events = psDeepLinkEvent.getNotificationPayload();
        HashMap<String, String> dataMap = new HashMap<>();
        //url
        if (events.containsKey("URL")) {
            dataMap.put("URL", events.get("URL"));
        }
        //from
        if (psDeepLinkEvent.getNotificationIntent() != null) {
            Intent notificationIntent = psDeepLinkEvent.getNotificationIntent();
            if (notificationIntent.getData() != null) {
                dataMap.put("URL", notificationIntent.getData().toString());
            }
            if (notificationIntent.hasExtra("extra")) {
                String extra = notificationIntent.getStringExtra("extra");
                dataMap.put("extra", extra);
            }
        }

        //couponId
        if(couponId != null){
            dataMap.put("couponId", couponId);
        }

        if (!isLoggedIn) {
            getServiceBi().sendClientDataToAnonBi(dataMap, "s_link_click");
        } else {
            dataMap.put("action", "link_click");
            getServiceBi().sendClientDataToBi(dataMap);
        }
    }

    /**
     * Shared BI record shape for coupon outcomes: the model fields when a model is present, plus
     * the "coupon" domain and a BI-formatted timestamp.
     */
    public void sendCouponBiEvent(String action, PSCouponDataModel PSCouponModel) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("action", action);
        if (PSCouponModel != null) {
            dataMap.put("appId", PSCouponModel.appId);
            dataMap.put("couponId", PSCouponModel.couponId);
            dataMap.put("coupon_name", PSCouponModel.couponName);
            dataMap.put("server_payload", PSCouponModel.serverPayload);
            dataMap.put("redemption_successful", String.valueOf(PSCouponModel.redemptionSuccessful));
            // rewardsInfo is serialised to a JSON string, because every value in the BI map must
            // be a string.
            dataMap.put("rewards_info", new Gson().toJson(PSCouponModel.rewardsInfo));
        }
        dataMap.put("domain", "coupon");
        dataMap.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(dataMap);


    }

    /**
     * Same record as the two-argument overload, with error fields added when an error is given.
     */
    public void sendCouponBiEvent(String action, PSCouponDataModel PSCouponModel, PSCouponError PSCouponError) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("action", action);
        if (PSCouponModel != null) {
            dataMap.put("appId", PSCouponModel.appId);
            dataMap.put("couponId", PSCouponModel.couponId);
            dataMap.put("coupon_name", PSCouponModel.couponName);
            dataMap.put("server_payload", PSCouponModel.serverPayload);
            dataMap.put("redemption_successful", String.valueOf(PSCouponModel.redemptionSuccessful));
            dataMap.put("rewards_info", new Gson().toJson(PSCouponModel.rewardsInfo));
        }
        if (PSCouponError != null) {
            String errorMessage;
            // A non-empty error text carried on the model wins over the error object's own
            // message. The numeric code always comes from the error object.
            if (PSCouponModel != null && PSCouponModel.error != null && !PSCouponModel.error.isEmpty()) {
                errorMessage = PSCouponModel.error;
            } else {
                errorMessage = PSCouponError.getMessage();
            }
            dataMap.put("error", errorMessage);
            dataMap.put("error_code", Integer.toString(PSCouponError.getErrorCode()));
        }
        dataMap.put("domain", "coupon");
        dataMap.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(dataMap);

    }

    /**
     * Asks the cross-promo backend to delete the reward stored for this player. Both outcomes are
     * only logged, so nothing waits on or retries the deletion.
     */
    public void deleteCrossPromoInfo(String playerId) {
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo)
                .deleteCrossPromoRewardById(playerId, new PSNetworkCallbackListener<String, String, String>() {
            @Override
            public void onSuccess(String object, String error, String responseCode) {
                Log.d("PlaylinkSDK", "Xpromo reward redeem, deleting old data. ");
            }

            @Override
            public void onFailure(String object, String error, String responseCode) {
                Log.d("PlaylinkSDK", "Xpromo failed to delete data. ");
            }
        });
    }

    public void removePreviousCrossPromoInfo() {
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();
        inMemoryKeyValueStore.removeObjectForKey(CROSSPROMO_COUPON_KEY);
        inMemoryKeyValueStore.removeObjectForKey(CROSSPROMO_PLAYER_KEY);
    }

    /**
     * Clears only the coupon id. The cross-promo keys stay until a successful redeem clears them.
     */
    public void removePreviousCouponInfoFromMemory() {
        Log.d(TEST_TAG, "removePreviousCouponInfoFromMemory: ");
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();

        inMemoryKeyValueStore.removeObjectForKey(COUPON_PAYLOAD_KEY);
    }

    /**
     * A store rejection is printed and swallowed, so callers cannot tell whether the id was saved.
     */
    public void savePayloadInMemory(String couponId) {
        Log.d(TEST_TAG, "savePayloadInMemory: "+couponId);
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();
        try {
            inMemoryKeyValueStore.setObjectForKey(COUPON_PAYLOAD_KEY, couponId);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }


    /**
     * If the first write throws, the second is skipped, and the pair can be left half-written.
     */
    public void saveCrossPromoPayloadInMemory(String couponId, String PlayerId) {
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();
        try {
            inMemoryKeyValueStore.setObjectForKey(CROSSPROMO_COUPON_KEY, couponId);
            inMemoryKeyValueStore.setObjectForKey(CROSSPROMO_PLAYER_KEY, PlayerId);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no cross-promo deep link has been stored since the last successful redeem.
     */
    public String restoreCouponIdCrossPromoPayloadFromMemory() {
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();

        return (String) inMemoryKeyValueStore.objectForKey(CROSSPROMO_COUPON_KEY);
    }

    public String restorePlayerIdCrossPromoPayloadFromMemory() {
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();

        return (String) inMemoryKeyValueStore.objectForKey(CROSSPROMO_PLAYER_KEY);
    }

    public String restorePayloadFromMemory() {
        Log.d(TEST_TAG, "restorePayloadFromMemory: ");
        PSKeyValueStore inMemoryKeyValueStore = getServicePersistence().getInMemoryKeyValueStore();

        return (String) inMemoryKeyValueStore.objectForKey(COUPON_PAYLOAD_KEY);
    }

    /**
     * Reads the coupon and player ids, parks them in memory, logs the click, and acts at once only
     * when the user is already logged in. A logged-out click is picked up later by
     * handleUserStateEvent.
     */
    public void handleDeepLinkEvent(PSDeepLinkEvent deepLinkEvent) {
        HashMap<String, String> notificationPayload = deepLinkEvent.getNotificationPayload();

        //if null or empty exit
        if (notificationPayload == null || notificationPayload.isEmpty()) {
            return;
        }

        boolean isPlinkCouponAvailable = false;
        boolean isCrossPromoPayloadAvailable = false;


        String couponId = null;
        String playerId = null;
        //read ids from the client payload; top-level keys below take precedence
        if (notificationPayload.containsKey("_p")) {
            String clientPayloadJsonString = notificationPayload.get("_p");
            HashMap<String, String> map = new Gson().fromJson(clientPayloadJsonString, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (map.containsKey("couponId")) {
                couponId = map.get("couponId");
            }
            if (map.containsKey("playerId")) {
                playerId = map.get("playerId");
            }

        }

        if (notificationPayload.containsKey("couponId")) {
            couponId = notificationPayload.get("couponId");
        }
        if (notificationPayload.containsKey("playerId")) {
            playerId = notificationPayload.get("playerId");

        }

        // An empty string counts as absent. A coupon alone is enough for a coupon, while
        // cross-promo needs both ids non-empty.
        if(couponId != null && !couponId.isEmpty()){
            isPlinkCouponAvailable = true;
        }
        if (couponId != null &&!couponId.isEmpty() && playerId != null && !playerId.isEmpty()) {
            isCrossPromoPayloadAvailable = true;
        }


        if (isPlinkCouponAvailable) {
            savePayloadInMemory(couponId);
        }
        if (isCrossPromoPayloadAvailable) {
            saveCrossPromoPayloadInMemory(couponId, playerId);
        }
        // The click is reported even when no coupon id was found, in which case the record carries
        // no couponId.
        sendDeeplinkBiEvent(deepLinkEvent,couponId);

        // While logged out, the ids stay parked in memory, and the next login event runs the same
        // validation and cross-promo store from memory.
        if (isLoggedIn) {
            if (isPlinkCouponAvailable) {
                isPlaylinkCoupon(couponId);
            }
            if (isCrossPromoPayloadAvailable) {
                storeCrossPromoInfo();
            }
        }

    }

    /**
     * Updates the shared login flag first, because the branches below and later deep links depend
     * on it.
     */
    public void handleUserStateEvent(PSUserStateEvent userStateEvent) {
        isLoggedIn = userStateEvent.getIsUserLogged();
        if (isLoggedIn) {
            // On login, a coupon id parked by an earlier deep link is validated now.
            // isPlaylinkCoupon writes the result to disk and calls the listener asynchronously.
            String coupon = restorePayloadFromMemory();
            if (coupon != null) {
                isPlaylinkCoupon(coupon);
            }
        }
        // Uses the player id alone as the sign that a cross-promo pair is parked, since both keys
        // are written together.
        if (isLoggedIn && restorePlayerIdCrossPromoPayloadFromMemory() != null) {
            storeCrossPromoInfo();
        }
        /* remove previous coupon and send bi event when logout */
        if (!isLoggedIn) {

            // On logout, a coupon that was never redeemed is reported to the anonymous channel as
            // "s_error", then dropped from memory. The cross-promo keys are kept.
            String unredeemedCouponId = restorePayloadFromMemory();
            if (unredeemedCouponId != null) {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("couponId", unredeemedCouponId);
                dataMap.put("feature", "coupons");
                dataMap.put("context", "remove_unredeemed_coupon");
                getServiceBi().sendClientDataToAnonBi(dataMap, "s_error");
            }
            removePreviousCouponInfoFromMemory();
        }

    }

    /**
     * Written under the single "coupon" key, so a newer valid coupon replaces the older one.
     */
    public void savePSCouponDataModelToDisk(PSCouponDataModel PSCouponModel) {
        PSKeyValueStore onDiskKeyValueStore = getServicePersistence().getOnDiskKeyValueStore();
        try {
            onDiskKeyValueStore.setObjectForKey(COUPON_OBJECT_KEY, PSCouponModel);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }

    }

    public PSCouponDataModel restorePSCouponDataModelFromDisk() {
        PSKeyValueStore onDiskKeyValueStore = getServicePersistence().getOnDiskKeyValueStore();
        // The cast to String requires the on-disk store to return the saved model as JSON text
        // rather than as the object that was passed in.
        String couponJsonString = (String) onDiskKeyValueStore.objectForKey(COUPON_OBJECT_KEY);

        // With nothing stored, the JSON is null, and Gson returns null for a null string, so
        // getCoupon then yields null.
        return new Gson().fromJson(couponJsonString, PSCouponDataModel.class);
    }

    /**
     * Called when validation fails, so getCoupon does not return a coupon that is no longer valid.
     */
    public void removePSCouponDataModelFromDisk() {
        PSKeyValueStore onDiskKeyValueStore = getServicePersistence().getOnDiskKeyValueStore();
        onDiskKeyValueStore.removeObjectForKey(COUPON_OBJECT_KEY);

    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @Override
    public PSDomainCouponListener getListener() {
        return mListener;
    }

    @Override
    public void setListener(PSDomainCouponListener listener) {
        mListener = listener;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    /**
     * Validates the parked coupon id with the coupon backend and relays the result to the caller,
     * with a BI event for each outcome.
     */
    @Override
    public void validateCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> response) {

        String couponId = restorePayloadFromMemory();
        // With no parked id, the failure is reported synchronously, with code 4000 and a null
        // model, and no network call is made.
        if (couponId == null) {
            PSCouponError PSCouponError = new PSCouponError("The coupon is not found", "", 4000);
            response.onFailure(null, PSCouponError);
            sendCouponBiEvent("validated_error", null, PSCouponError);
            return;
        }

        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Coupon)
                .validateCouponNetworkCall(couponId, new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
            @Override
            public void onSuccess(String object, PSCouponError error, PSCouponDataModel PSCouponModel) {
                sendCouponBiEvent("validated", PSCouponModel);

                response.onSuccess(PSCouponModel);
            }

            @Override
            public void onFailure(String object, PSCouponError error, PSCouponDataModel PSCouponModel) {
                // The network object and error are merged into the error handed to the caller by
                // CouponUtilities.
                PSCouponError PSLErrorReceived = CouponUtilities.PSDomainLogicCouponErrorMaker(object, error);
                if (PSCouponModel == null) {
                    // When the backend returns no model, a placeholder carrying only the coupon id
                    // lets callers and BI still see which coupon failed.
                    PSCouponModel = new PSCouponDataModel("", "", couponId, null, false, "", "");
                }
                response.onFailure(PSCouponModel, PSLErrorReceived);
                sendCouponBiEvent("validated_error", PSCouponModel, error);

                // A failed validation drops the parked id, so a later redeemCoupon fails with "not
                // found" until a new deep link arrives.
                removePreviousCouponInfoFromMemory();

            }
        });
    }

    /**
     * Starts an asynchronous validation and saves or removes the disk copy to match the result.
     * The real outcome reaches the listener later.
     */
    @Override
    public boolean isPlaylinkCoupon(String couponId) {

        // Network validation
        validateCoupon(new PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError>() {
            @Override
            public void onSuccess(PSCouponDataModel object) {
                //the coupon is valid.
                savePSCouponDataModelToDisk(object);
                if (getListener() != null) {
                    getListener().didReceiveCoupon(object, null);
                }
            }

            @Override
            public void onFailure(PSCouponDataModel object, PSCouponError error) {
                //the coupon is invalid
                removePSCouponDataModelFromDisk();
                if (getListener() != null) {
                    getListener().didReceiveCoupon(object, error);
                }

            }
        });

        // Returns true whatever the validation result turns out to be, because the result is not
        // known yet when this returns.
        return true;
    }

    /**
     * Redeems the parked coupon id. On success it also removes the cross-promo reward, both on the
     * server and in memory.
     */
    @Override
    public void redeemCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> response) {

        String couponId = restorePayloadFromMemory();
        if (couponId == null) {
            PSCouponError PSCouponError = new PSCouponError("The coupon is not found", "", 4000);
            response.onFailure(null, PSCouponError);
            sendCouponBiEvent("redeem_error", null, PSCouponError);
            return;
        }
        // Read before the network call, so the callback below works on the player id that was
        // parked at redeem time.
        String playerId = restorePlayerIdCrossPromoPayloadFromMemory();


        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Coupon)
                .redeemCouponNetworkCall(couponId, new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
            @Override
            public void onSuccess(String object, PSCouponError error, PSCouponDataModel PSCouponModel) {
                // The caller is notified before cleanup, so code in its onSuccess still sees the
                // parked ids in memory.
                response.onSuccess(PSCouponModel);
                sendCouponBiEvent("redeem", PSCouponModel);
                if (playerId != null) {
                    deleteCrossPromoInfo(playerId);
                    removePreviousCrossPromoInfo();
                }
                // Success and failure both clear the parked coupon id, so each deep-linked coupon
                // gets one redeem attempt.
                removePreviousCouponInfoFromMemory();

            }

            @Override
            public void onFailure(String object, PSCouponError error, PSCouponDataModel PSCouponModel) {
                PSCouponError PSLErrorReceived = CouponUtilities.PSDomainLogicCouponErrorMaker(object, error);

                if (PSCouponModel == null) {
                    PSCouponModel = new PSCouponDataModel("", "", couponId, null, false, "", "");
                }
                response.onFailure(PSCouponModel, PSLErrorReceived);
                sendCouponBiEvent("redeem_error", PSCouponModel, error);
                removePreviousCouponInfoFromMemory();
            }
        });
    }

    /**
     * Sends the parked cross-promo coupon and player ids to the cross-promo backend. Either id may
     * be null if memory holds no pair.
     */
    public void storeCrossPromoInfo() {


        HashMap<String, String> payload = new HashMap<>();
        payload.put("couponId", restoreCouponIdCrossPromoPayloadFromMemory());
        payload.put("playerId", restorePlayerIdCrossPromoPayloadFromMemory());


        // The outcome is only logged. The in-memory pair is kept until a successful redeem removes
        // it.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo)
                .storeCrossPromoReward(StringUtilities.createApiPayload(payload), new PSNetworkCallbackListener<Boolean, String, String>() {
            @Override
            public void onSuccess(Boolean object, String error, String responseCode) {
                Log.d("PlaylinkSDK", "Xpromo stored onSuccess: " + object + " response: " + error + " code:" + responseCode);

            }

            @Override
            public void onFailure(Boolean object, String error, String responseCode) {
                Log.d("PlaylinkSDK", "receivedPayload store onFailure: " + responseCode);
            }
        });
    }


    /**
     * Reads the last validated coupon from disk rather than from the network.
     */
    @Override
    public PSCouponDataModel getCoupon() {
        return restorePSCouponDataModelFromDisk();
    }


}
