package com.jalriria.playlinksdk.system.services.service_user;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class PSServiceUserImpl implements PSServiceUser {

    private static final String TAG = "PlaylinkSDK-PSUserService";

    public static final String USER_SERVICE_LOGIN_EVENT  = "login";
    public static final String USER_SERVICE_CUSTOM_EVENT  = "custom";

    public static final String USER_SERVICE_CAMPAIGN_EVENT  = "campaign";
    public static final String USER_SERVICE_LEVEL_EVENT  = "level";
    public static final String USER_SERVICE_SPEND_EVENT  = "spend";
    public static final String USER_SERVICE_PURCHASE_EVENT  = "purchase";


    // values injected by constructor
    public PSNetworkService mNetworkService;
    public PSServiceEventBus mEventBusService;
    // values from listener
    public String mPlayerId;

    public PSServiceUserImpl(PSNetworkService networkService, PSServiceEventBus eventBus) {
        mNetworkService = networkService;
        mEventBusService = eventBus;
        registerToEventBusEvents();
    }

    private void registerToEventBusEvents() {
        getEventBusService().register(PSCustomerSupportEvent.class, event -> handleCustomerSupportEventPlayerId((PSCustomerSupportEvent) event));
    }

    public void handleCustomerSupportEventPlayerId(PSCustomerSupportEvent event) {
        if (event.getPlayerId() == null) {
            setPlayerId("0");
        } else if (!event.getPlayerId().isEmpty()) {
            setPlayerId(event.getPlayerId());
        }
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    // region Implementation of PSService
    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }

    @Override
    public Context getContext() {
        return null;
    }
    // endregion

    public void sendUserServiceEvent(String eventName, HashMap<String, String> eventData) {
        eventData.put("user_id", getPlayerId());
        eventData.put("doc_type", "user_data");
        JsonObject eventPayload = createPayload(eventData);

        // Call the network service
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(eventName, eventPayload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean result, String statusMessage, Headers headers) {
                // API successfully hit
                Log.d(TAG, "User Service event " + eventName + ": " + result);
            }

            @Override
            public void onFailure(Boolean result, String statusMessage, Headers headers) {
                // Api returned an error
                Log.d(TAG, "User Service event " + eventName + " onFailure: " + statusMessage);
            }
        });
    }

    public void sendUserServiceLoginEvent(String eventName, HashMap<String, String> userData,
                                  HashMap<String, String> deviceData, HashMap<String, String> appData) {
        HashMap<String, String> customData = new HashMap<>();
        customData.put("user_id", getPlayerId());
        JsonObject eventPayload = createComplexPayload(userData, deviceData, appData, customData);

        // Call the network service
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(eventName, eventPayload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean result, String statusMessage, Headers headers) {
                // API successfully hit
                Log.d(TAG, "User ServiceLogin event " + eventName + ": " + result);
            }

            @Override
            public void onFailure(Boolean result, String statusMessage, Headers headers) {
                // Api returned an error
                Log.d(TAG, "User ServiceLogin event " + eventName + " onFailure: " + statusMessage);
            }
        });
    }

    public JsonObject createComplexPayload(HashMap<String, String> userData, HashMap<String, String> deviceData,
                                           HashMap<String, String> appData, HashMap<String, String> customData) {
        JsonObject userPayload = new JsonObject();
        JsonObject devicePayload = new JsonObject();
        JsonObject appPayload = new JsonObject();
        JsonObject jsonPayload = new JsonObject();

        if (customData == null) {
            return userPayload;
        }

        for (Map.Entry<String, String> parameter : userData.entrySet()) {
            userPayload.addProperty(parameter.getKey(), parameter.getValue());
        }

        for (Map.Entry<String, String> parameter : deviceData.entrySet()) {
            devicePayload.addProperty(parameter.getKey(), parameter.getValue());
        }

        for (Map.Entry<String, String> parameter : appData.entrySet()) {
            appPayload.addProperty(parameter.getKey(), parameter.getValue());
        }

        jsonPayload.add("user", userPayload);
        jsonPayload.add("device", devicePayload);
        jsonPayload.add("app", appPayload);

        for (Map.Entry<String, String> parameter : customData.entrySet()) {
            jsonPayload.addProperty(parameter.getKey(), parameter.getValue());
        }

        return jsonPayload;
    }

    public JsonObject createPayload(HashMap<String, String> eventData) {
        JsonObject customPayload = new JsonObject();

        if (eventData != null) {
            for (Map.Entry<String, String> parameter : eventData.entrySet()) {
                customPayload.addProperty(parameter.getKey(), parameter.getValue());
            }
        }

        return customPayload;
    }
}
