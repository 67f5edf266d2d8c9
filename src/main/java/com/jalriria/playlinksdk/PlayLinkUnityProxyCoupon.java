/*
 * Exposes the coupon module to Unity using JSON strings. The listener and redeem entry points wrap
 * the caller's string-based interface in the SDK's typed interface, and every PSCouponDataModel
 * and PSCouponError is turned into a string with Converters before it is passed on.
 * getCouponString reads the current coupon and encodes it. The typed overrides at the bottom
 * forward to PlayLinkSDK.coupon(), which is where registration and redemption actually happen.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public class PlayLinkUnityProxyCoupon implements PSDomainCoupon {


    //// JSON LISTENER //// JSON LISTENER //// JSON LISTENER //// JSON LISTENER ////
    //// JSON LISTENER //// JSON LISTENER //// JSON LISTENER //// JSON LISTENER ////
    //// JSON LISTENER //// JSON LISTENER //// JSON LISTENER //// JSON LISTENER ////

    public interface CouponListener {
        /**
         * Gets the coupon JSON and the error JSON together in one call, so the receiver has to
         * inspect both strings.
         */
        void DidReceiveCoupon(String couponStatus, String errorStatus);
    }

    public void setListener(CouponListener listener) {
        // The argument is a PSDomainCouponListener, so overload resolution selects the typed
        // setListener below rather than calling this method again.
        setListener(new PSDomainCouponListener() {
            @Override
            public void didReceiveCoupon(PSCouponDataModel couponDataModel, PSCouponError error) {
                if (listener != null) {
                    // Both values are encoded on each notification and delivered together,
                    // whichever of them the event carries.
                    String couponJson = Converters.encodeCouponBridgeModelToString(couponDataModel);
                    String errorJson = Converters.encodeCouponError(error);

                    listener.DidReceiveCoupon(couponJson, errorJson);
                }
            }
        });
    }


    //// JSON METHODS //// JSON METHODS //// JSON METHODS //// JSON METHODS ////
    //// JSON METHODS //// JSON METHODS //// JSON METHODS //// JSON METHODS ////
    //// JSON METHODS //// JSON METHODS //// JSON METHODS //// JSON METHODS ////

    public String getCouponString(){
        // The coupon is read from PlayLinkSDK.coupon() on each call, with no caching here, and
        // then encoded.
        PSCouponDataModel couponDataModel = getCoupon();
        String couponJson = Converters.encodeCouponBridgeModelToString(couponDataModel);
        return couponJson;
    }

    public interface RedeemCouponCallback{
        void OnSuccess(String couponModelResultJSONObject);
        /**
         * Failure carries the coupon model as well as the error, because the typed onFailure
         * supplies both.
         */
        void OnFailure(String couponModelResultJSONObject, String couponErrorJSONObject);
    }

    public void redeemCoupon(RedeemCouponCallback callback) {
        // Passing a CouponCallback selects the typed redeemCoupon overload, which forwards to
        // PlayLinkSDK.coupon().
        redeemCoupon(new CouponCallback<PSCouponDataModel, PSCouponError>() {

            @Override
            public void onSuccess(PSCouponDataModel couponDataModel) {
                // Encoding happens before the null check, so it runs even when there is no
                // callback.
                String couponJson = Converters.encodeCouponBridgeModelToString(couponDataModel);

                if(callback != null) {
                    callback.OnSuccess(couponJson);
                }
            }

            @Override
            public void onFailure(PSCouponDataModel couponDataModel, PSCouponError error) {
                // The error message is logged under the "Unity" tag before the callback check, so
                // failures show in the log even without a callback.
                Log.d("Unity", "Unity-validateCoupon error result: " + error.getMessage());
                if(callback != null) {
                    String couponJson = Converters.encodeCouponBridgeModelToString(couponDataModel);
                    String errorJson = Converters.encodeCouponError(error);

                    callback.OnFailure(couponJson, errorJson);
                }
            }
        });
    }


    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////

    @Override
    public PSCouponDataModel getCoupon() {
        return PlayLinkSDK.coupon().getCoupon();
    }

    @Override
    public void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback) {
        PlayLinkSDK.coupon().redeemCoupon(callback);
    }

    @Override
    public void setListener(PSDomainCouponListener listener) {
        PlayLinkSDK.coupon().setListener(listener);
    }

    @Override
    public PSDomainCouponListener getListener() {
        return null;
    }
}
