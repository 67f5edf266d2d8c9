/*
 * Pairs an id with a coupon id, both strings that Gson binds to the JSON keys "id" and
 * "coupon_id". The getter for the coupon id keeps the underscore from the key.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSCrossPromoRewardCouponsModel {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("coupon_id")
    @Expose
    public String coupon_id;

    public PSCrossPromoRewardCouponsModel(String id,
                                          String coupon_id) {
        this.id = id;
        this.coupon_id = coupon_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getId() {
        return id;
    }
}
