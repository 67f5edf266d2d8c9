/*
 * Pairs an action name with a string map of parameters, both mapped by Gson, and can render that
 * map as a JSON object string.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.logging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONObject;

public class PSLoggingDataModel {
    @SerializedName("action")
    @Expose
    public String action;

    @SerializedName("params")
    @Expose
    public HashMap<String, String> params;

    public PSLoggingDataModel(String action, HashMap<String, String> params) {
        this.action = action;
        this.params = params;
    }

    /**
     * Builds an org.json JSONObject from the map and returns its text; any exception during that
     * falls back to the empty object "{}".
     */
    public String GetParamsJson() {
        String res;

        try {
            JSONObject paramsJ = new JSONObject(this.params);
            res = paramsJ.toString();
        } catch (Exception e) {
            res = "{}";
        }

        return res;
    }
}
