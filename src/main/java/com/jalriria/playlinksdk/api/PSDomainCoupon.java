package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * <b>PlaySDK Coupon Interface.</b><br>
 * <ul>
 * <li>
 *     redeemCoupon(): Intentara canjear cualquier cupon pendiente.
 * </li>
 * <li>
 *     setListener(listener): registra la interfaz PSDomainCouponListener para recibir
 *     notificaciones sobre las actualizaciones o errores de canjeo del cupon.
 * </li>
 * <li>
 *     getListener(): Devuelve el listener establecido.
 * </li>
 *</ul>
 *
 *<p>Provides the management of the coupons. Allows processing a coupon received from the backend.</p>
 */
public interface PSDomainCoupon {

    /**
     * Intentara canjear cualquier cupon pendiente.
     * @param callback CouponCallback
     */
    void redeemCoupon(final CouponCallback<PSCouponDataModel, PSCouponError> callback);

    /**
     * registra la interfaz PSDomainCouponListener para recibir notificaciones
     * sobre las actualizaciones o errores de canjeo del cupon.
     * @param listener PSDomainCouponListener
     */
    void setListener(PSDomainCouponListener listener);

    /**
     * Devuelve el listener establecido.
     * @return PSDomainCouponListener
     */
    PSDomainCouponListener getListener();

    /**
     * Devuelve el cupon actual que fue recibido via SDK
     * @return PSCouponDataModel
     */
    PSCouponDataModel getCoupon();

    /**<p>
        * A callback interface to handle results on Coupon module.
        * </p>
    */
    interface CouponCallback<T, K> {
        /**
         * Called with the redeemed coupon data once redemption succeeds.
         */
        void onSuccess(T data);
        /**
         * Failure still passes a data value of the same type, so partial coupon data may arrive
         * alongside the error; implementations must tolerate either being null.
         */
        void onFailure(T data, K error);
    }
}
