/*
 * Internal coupon contract. It validates a coupon asynchronously, delivering either a coupon data
 * model or a PSCouponError through the callback, and checks whether a code string is a Playlink
 * coupon.
 */
package com.jalriria.playlinksdk.system.domain_logic.coupon;

import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public interface PSDomainLogicCoupon extends PSDomainLogic, PSDomainCoupon {

    void validateCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback);

    boolean isPlaylinkCoupon(String code);
}
