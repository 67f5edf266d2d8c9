/*
 * Parses a JSON string into a coupon model with Gson, substituting a placeholder model when the
 * input is null or empty.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.util.ArrayList;

public class PSJsonConverter {

    public static PSCouponDataModel convertJsonToCouponModel(String json) {
        if (json != null && !json.isEmpty()) {
            return new Gson().fromJson(json, PSCouponDataModel.class);
        } else {
            // Fallback built from fixed values, so null or empty input yields an object instead of
            // null.
            return new PSCouponDataModel("Empty response !!!", "", "", new ArrayList<>(), false, "", "");
        }
    }
}
