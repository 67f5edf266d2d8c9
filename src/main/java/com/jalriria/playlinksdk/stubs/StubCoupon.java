/*
 * Coupon interface implementation whose getCoupon yields a fixed model on every call and whose
 * other members do nothing; listeners are not kept and redeem callbacks are never invoked.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public class StubCoupon implements PSDomainCoupon {
    @Override
    public PSCouponDataModel getCoupon() {
        // A new object is built from the same literals on every call, so results are equal in
        // content but are distinct instances.
        PSCouponDataModel dataModel =  new PSCouponDataModel("er","a","b",null, true,"c","d");
        return dataModel;
    }

    @Override
    public PSDomainCouponListener getListener() {
        return null;
    }

    /**
     * The callback is never called, so code waiting on a redeem result gets none.
     */
    @Override
    public void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> response) {
    }

    @Override
    public void setListener(PSDomainCouponListener delegate) {
    }
}
