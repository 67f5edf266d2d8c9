/*
 * Represents the outcome of a coupon redemption as exchanged through Gson. It pairs the redemption
 * flag and error text with the coupon's name and id, an app id, reward entries and a server
 * payload string. The reward entries are kept as raw Gson JsonObjects, so their shape is left to
 * whoever reads them. The getters return the same list and objects, not copies.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSCouponDataModel {

    @SerializedName("error")
    @Expose
    public String error;

    @SerializedName("couponName")
    @Expose
    public String couponName;

    @SerializedName("couponId")
    @Expose
    public String couponId;

    @SerializedName("rewardsInfo")
    @Expose
    public List<JsonObject> rewardsInfo;

    /**
     * This is a primitive boolean, so a response without this key yields false rather than null.
     * That case cannot be told apart from an explicit failed redemption.
     */
    @SerializedName("redemptionSuccessful")
    @Expose
    public boolean redemptionSuccessful;

    @SerializedName("appId")
    @Expose
    public String appId;

    @SerializedName("serverPayload")
    @Expose
    public String serverPayload;

    public PSCouponDataModel(String error,
                             String couponName,
                             String couponId,
                             List<JsonObject> rewardsInfo,
                             boolean redemptionSuccessful,
                             String appId,
                             String serverPayload) {
        this.error = error;
        this.couponName = couponName;
        this.couponId = couponId;
        this.rewardsInfo = rewardsInfo;
        this.redemptionSuccessful = redemptionSuccessful;
        this.appId = appId;
        this.serverPayload = serverPayload;
    }

    public String getAppId() {
        return appId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getError() {
        return error;
    }

    public boolean getRedemptionSuccessful() {
        return redemptionSuccessful;
    }

    /**
     * Returns the live list, so any change a caller makes is seen by every other holder of this
     * model.
     */
    public List<JsonObject> getRewardsInfo() {
        return rewardsInfo;
    }

    public String getServerPayload() {
        return serverPayload;
    }
}
