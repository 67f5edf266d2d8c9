package com.jalriria.playlinksdk.configuration;

import org.json.JSONObject;

/**
 * Object which stores the attribution result information after deferred deep linking is processed
 */
public class PSAttributionResult {

    /**
     * All three fields may be null; the constructor stores its arguments without checks.
     */
    public String mKitId = null;
    public String mLink = null;
    public JSONObject mParameters = null;

    /**
     * Takes the parameters object by reference, so later edits to it show up through
     * getParameters.
     */
    public PSAttributionResult(String kitId, String link, JSONObject parameters) {
        mKitId = kitId;
        mLink = link;
        mParameters = parameters;
    }

    /**
     * Get the kit id associated with this attribution result.
     * @return The kitId string
     */
    public String getKitId() {
        return mKitId;
    }

    /**
     * Get the link following attribution that triggered this result.
     * @return The link string
     */
    public String getLink() {
        return mLink;
    }

    /**
     * Get the deferred deep linked parameters.
     * @return The json object containing the parameters and values
     */
    public JSONObject getParameters() {
        return mParameters;
    }

}
