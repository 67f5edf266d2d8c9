/*
 * Describes the BI service. Setters record the network environment, Unity version, connection type
 * and game session id. Send methods take string maps, some with an "ak" argument, and one takes an
 * explicit endpoint and a completion callback. A custom-params listener receives a base map and
 * returns a map.
 */
package com.jalriria.playlinksdk.system.services.bi;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;

import java.util.HashMap;

import okhttp3.Headers;

public interface PSServiceBi extends PSService {

    /**
     * onBIData gets a base map and returns a map; whether it edits the input or builds a new map
     * is up to the implementation.
     */
    public interface PSServiceBICustomParamsListener {
        HashMap<String, String> onBIData(HashMap<String, String> baseHashMap);
    }

    void setNetworkEnvironment(PSEnvironment network);
    void setUnityVersion(String unityVersion);
    void setConnectionType(String connectionType);
    void setGameSessionId(String gameSessionId);
    void sendClientDataToBi(HashMap<String, String> inputData);
    void setCustomParamsListener(PSServiceBICustomParamsListener listener);
    void sendCustomClientDataToBi(HashMap<String, String> inputData, String ak);
    /**
     * The callback is typed with a Boolean, a String and OkHttp Headers for the request's outcome.
     */
    void sendCustomClientDataToBiWithCallback(HashMap<String, String> inputData, String endpoint, PSNetworkCallbackListener<Boolean, String, Headers> callback);
    void sendClientDataToAnonBi(HashMap<String, String> inputData, String ak);
}
