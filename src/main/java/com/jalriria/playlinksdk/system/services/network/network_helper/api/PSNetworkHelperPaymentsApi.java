/*
 * Retrofit calls for purchases. They obtain a purchase token from a caller-built body, complete a
 * receipt, list all receipts for restoring purchases, and fetch one receipt by transaction id.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PSNetworkHelperPaymentsApi {

    @POST("xsolla/purchase")
    Call<PaymentsUserTokenModel> getPurchaseToken(@Body RequestBody body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike the other three calls.
     */
    @POST("/xsolla/receipts/complete/")
    Call<Void> completePurchaseReceipt(@Body RequestBody body);

    /**
     * The reply is a JSON array, parsed into a list.
     */
    @GET("xsolla/receipts")
    Call<List<PaymentRestoreReceiptModel>> restorePurchase();

    @GET("xsolla/receipts/{transactionId}")
    Call<PaymentsUserTokenModel> getPurchaseReceipt(@Path("transactionId") String transactionId);
}
