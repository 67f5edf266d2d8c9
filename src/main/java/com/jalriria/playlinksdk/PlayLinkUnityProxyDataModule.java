/*
 * Exposes the PlayLinkSDK data module to Unity, forwarding BI events unchanged and adding
 * string-based variants. JSON parameter strings are decoded into HashMap<String,String> by
 * Converters before forwarding, and the no-parameter variants send a null map.
 * setBiCustomParamsListener adapts a string-in, string-out listener to the SDK's map-based
 * BICustomParamsListener. The map is encoded to text and decoded back again on every callback.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainDataModule;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.logging.PSLoggingDataModel;

import java.util.HashMap;
import java.util.Map;

// Binding layer
public class PlayLinkUnityProxyDataModule implements PSDomainDataModule {

    @Override
    public void sendBI(String eventType, HashMap<String, String> detailedParameters) {
        PlayLinkSDK.dataModule().sendBI(eventType, detailedParameters);
    }

    @Override
    public void sendBIWithCallback(String eventType, HashMap<String, String> detailedParameters, LoggingCallback<PSLoggingDataModel, String> callback) {
        PlayLinkSDK.dataModule().sendBIWithCallback(eventType, detailedParameters, callback);
    }

    @Override
    public void setBICustomParamsListener(BICustomParamsListener biCustomParamsListener) {
        PlayLinkSDK.dataModule().setBICustomParamsListener(biCustomParamsListener);
    }

    public void sendBiWithJSONParams(String eventType, String detailedParameters) {
        HashMap<String, String> paramsList = Converters.decodeHashMapStrStr(detailedParameters);
        sendBI(eventType, paramsList);
    }

    public void sendBiNoParams(String eventType) {
        // Passes null rather than an empty map. How a null map is handled is up to
        // PlayLinkSDK.dataModule().
        sendBI(eventType, null);
    }

    public void sendBiWithJSONParamsAndCallback(String eventType, String detailedParameters, PSDomainDataModule.LoggingCallback<PSLoggingDataModel, String> callback) {
        HashMap<String, String> paramsList = Converters.decodeHashMapStrStr(detailedParameters);
        sendBIWithCallback(eventType, paramsList, callback);
    }

    public void sendBiNoParamsAndCallback(String eventType, PSDomainDataModule.LoggingCallback<PSLoggingDataModel, String> callback) {
        sendBIWithCallback(eventType, null, callback);
    }

    public void setBiCustomParamsListener(BiCustomParamsListener listener) {
        // Each onBIData call encodes the SDK's map with Converters.encodeDeeplinkResponse, hands
        // the text to the Unity listener, and decodes the reply back into a map. A null listener
        // or a null reply makes the adapter return null.
        BICustomParamsListener cParamListener = new BICustomParamsListener() {
            @Override
            public HashMap<String, String> onBIData(HashMap<String, String> data) {

                if (listener != null) {

                    String biData = listener.OnBiData(Converters.encodeDeeplinkResponse(data));

                    if(biData != null) {
                        HashMap<String, String> paramsList = Converters.decodeHashMapStrStr(biData);
                        return paramsList;
                    }
                }

                return null;
            }
        };

        setBICustomParamsListener(cParamListener);
    }

    /**
     * Lets the Unity side work with encoded text instead of Java maps. The returned string is
     * decoded into the replacement parameter map.
     */
    public interface BiCustomParamsListener {
        String OnBiData(String data);
    }
}
