/*
 * Retrofit calls on one coupon path: POST redeems a coupon and GET validates it, and both parse
 * the reply into PSCouponDataModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PSNetworkHelperCouponDomainApi {

    @POST("coupons/redeem/{couponID}")
    Call<PSCouponDataModel> redeemCoupon(@Path("couponID") String couponId);

    /**
     * Same URL as redeemCoupon; only the HTTP method differs.
     */
    @GET("coupons/redeem/{couponID}")
    Call<PSCouponDataModel> validateCoupon(@Path("couponID") String couponId);
}
