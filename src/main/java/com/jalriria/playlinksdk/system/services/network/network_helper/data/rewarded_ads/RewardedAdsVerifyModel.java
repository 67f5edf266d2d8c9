/*
 * Holds a verification result with an ad-watch string, an event id and a validity flag, each
 * Gson-mapped under its own field name and readable by getter.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardedAdsVerifyModel {
    @SerializedName("adWatch")
    @Expose
    public String adWatch;

    @SerializedName("eventId")
    @Expose
    public String eventId;

    /**
     * A response without the valid key leaves this false, so a missing flag reads the same as an
     * invalid result.
     */
    @SerializedName("valid")
    @Expose
    public boolean valid;

    public RewardedAdsVerifyModel(String adWatch, String eventId, boolean valid) {
        this.adWatch = adWatch;
        this.eventId = eventId;
        this.valid = valid;
    }

    public String getAdWatch(){
        return this.adWatch;
    }

    public String getEventId(){
        return this.eventId;
    }

    public boolean isValid(){
        return this.valid;
    }
}
