package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * <b>PlaySDK Coupon Listener Interface.</b>
 */
public interface PSDomainCouponListener {

    /**
     * actualizacion del estado del cupon traido desde el backend.
     * @param coupon PSCouponDataModel
     * @param error Error al momento de redimir el cupón
     */
    void didReceiveCoupon(PSCouponDataModel coupon, PSCouponError error);
}
