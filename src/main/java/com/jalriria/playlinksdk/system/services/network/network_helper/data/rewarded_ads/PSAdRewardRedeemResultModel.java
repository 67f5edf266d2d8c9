/*
 * Holds the result of a reward redemption: a success flag and a payload string, each readable by
 * getter.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSAdRewardRedeemResultModel  {
    /**
     * The Java field is named payload, but Gson reads and writes it under the JSON key
     * "serverPayload".
     */
    @SerializedName("serverPayload")
    @Expose
    public String payload;

    @SerializedName("success")
    @Expose
    public boolean success;

    public PSAdRewardRedeemResultModel(String payload, boolean success) {
        this.payload = payload;
        this.success = success;
    }

    public String getPayload(){
        return this.payload;
    }

    public boolean isSuccess(){
        return this.success;
    }
}
