/*
 * Holds the list of reward coupon pairs that Gson reads from the JSON key "coupons".
 * getCouponsValue returns that list itself, or null if the key was absent.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoRewardModel {

    @SerializedName("coupons")
    @Expose
    public ArrayList<PSCrossPromoRewardCouponsModel> coupons;

    public PSCrossPromoRewardModel(ArrayList<PSCrossPromoRewardCouponsModel> coupons) {
        this.coupons = coupons;
    }

    public ArrayList<PSCrossPromoRewardCouponsModel> getCouponsValue() {
        return coupons;
    }

}
