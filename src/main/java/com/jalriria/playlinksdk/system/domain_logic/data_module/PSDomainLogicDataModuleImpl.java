/*
 * Checks custom BI actions from the public data-module API and forwards them to the BI service,
 * and lets callers register a listener for the BI service's custom parameters. Both send methods
 * go through sendBIWithCallback. A non-null callback is adapted into a network listener; a null
 * one selects the BI service's send that takes no listener. The BI service passed to the
 * constructor is the only state, and every call uses it.
 */
package com.jalriria.playlinksdk.system.domain_logic.data_module;

import android.util.Log;

import com.jalriria.playlinksdk.api.PSDomainDataModule;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.logging.PSLoggingDataModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;

public class PSDomainLogicDataModuleImpl extends PSDomainLogicCompact implements PSDomainLogicDataModule {

    private static final String TAG = PSDomainLogicDataModuleImpl.class.getSimpleName();
    private PSServiceBi mServiceBi;

    /**
     * Every later call uses the BI service given here; nothing else in this class assigns it.
     */
    public PSDomainLogicDataModuleImpl(PSServiceBi serviceBi) {
        super();
        mServiceBi = serviceBi;
    }

    @Override
    public String logTAG() {
        return this.TAG;
    }

    @Override
    public void sendBI(String action, HashMap<String, String> biPayload) {
        // A null callback sends the action on the BI service's plain path, with no listener.
        sendBIWithCallback(action, biPayload, null);
    }

    @Override
    public void sendBIWithCallback(final String action, final HashMap<String, String> biPayload, final PSDomainDataModule.LoggingCallback<PSLoggingDataModel, String> callback) {
        // A null or empty action is dropped with only a debug log, and nothing is sent.
        if (action == null || action.isEmpty()) {
            Log.d(TAG, "sendBI | Action name is null or empty!");
            return;
        }
        // Actions with an s_ prefix are refused with an error log, so they never reach BI from
        // this method.
        if (action.startsWith("s_")){
            Log.e("PlaylinkSDK", "sendBI | Action name cannot start with s_");
            return;
        }
        // A null payload becomes an empty map, so an action can still be sent with no params.
        HashMap<String, String> finalParams = biPayload;
        if (finalParams == null) {
            finalParams = new HashMap<>();
        }
        final HashMap<String, String> finalParams1 = finalParams;
        // Entries with null keys are removed through the iterator, the only way a HashMap allows
        // removal while it is being iterated. When the caller supplied a map, that same map is
        // changed, because no copy is made.
        Iterator<Map.Entry<String, String>> entries = finalParams1.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> thisEntry = entries.next();
            if (thisEntry.getKey() == null) {
                entries.remove();
            }
        }
        if (callback != null) {
            // Adapts the network listener to the caller's logging callback. Each outcome builds a
            // PSLoggingDataModel from the action and the cleaned params and passes it on with the
            // failure message or the response body. The Boolean flag and the headers are not
            // passed on.
            PSNetworkCallbackListener networkCallbackListener = new PSNetworkCallbackListener<Boolean, String, Headers>() {
                @Override
                public void onFailure(Boolean success, String message, Headers headers) {
                    PSLoggingDataModel loggingDataModel = new PSLoggingDataModel(action, finalParams1);
                    callback.onFailure(loggingDataModel, message);
                }

                @Override
                public void onSuccess(Boolean successBoolean, String responseBodyString, Headers headers) {
                    PSLoggingDataModel loggingDataModel = new PSLoggingDataModel(action, finalParams1);
                    callback.onSuccess(loggingDataModel, responseBodyString);
                }
            };
            mServiceBi.sendCustomClientDataToBiWithCallback(finalParams1, action, networkCallbackListener);
        } else {
            mServiceBi.sendCustomClientDataToBi(finalParams1, action);
        }
    }

    @Override
    public void setBICustomParamsListener(PSDomainDataModule.BICustomParamsListener biCustomParamsListener) {
        // The lambda passes each customParams value the BI service reports straight to the
        // caller's onBIData.
        mServiceBi.setCustomParamsListener(customParams -> biCustomParamsListener.onBIData(customParams));
    }

}
