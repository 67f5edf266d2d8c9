/*
 * Talks to a payments HTTP service. It looks up purchase receipts, exchanges a JSON verify request
 * for a user token, marks a receipt complete and lists purchases to restore. The constructor
 * builds a Retrofit proxy for the payments API only when given the Payment domain, using
 * provideRetrofitBuilder and providePaymentApi, and stores it with setPaymentApi. Each request
 * method reads the proxy back through getPaymentApi and queues an asynchronous call. The call
 * reports to the listener with onSuccess for a 2xx response and with onFailure for an error status
 * or a transport failure.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPaymentsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperPaymentsImpl implements PSNetworkHelper {

    // Payment API reference
    public PSNetworkHelperPaymentsApi mPaymentApiService;

    public PSNetworkHelperPaymentsImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar networkCookieJar) {

        // Uses a default timeout of 60, which provideRetrofitBuilder reads as seconds.
        this(baseUrl, domain, 60, networkCookieJar);
    }

    public PSNetworkHelperPaymentsImpl(String baseUrl, PSNetworkDomain domain, long timeoutOverride, PSNetworkCookieJar customCookieJar) {

        // Check and set PSNetworkHelperPaymentsApi
        if (domain == PSNetworkDomain.Payment) {

            // Only @Expose-annotated fields of the payment models are serialized or filled from
            // JSON.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Get Custom Rest Adapter
            Retrofit.Builder builder = provideRetrofitBuilder(gson, timeoutOverride, baseUrl, customCookieJar);

            // Here we provide the API service with the Retrofit instance
            PSNetworkHelperPaymentsApi paymentApiService = providePaymentApi( builder );

            setPaymentApi(paymentApiService);
        }
    }

    public PSNetworkHelperPaymentsApi getPaymentApi() {
        return mPaymentApiService;
    }

    @Override
    public void getPurchaseReceipt(String base64EncodedReceipt, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {

        // The receipt string goes to the API interface unchanged. The interface's annotations
        // decide where it appears in the request.
        Call<PaymentsUserTokenModel> purchasereceipt_callback = getPaymentApi().getPurchaseReceipt(base64EncodedReceipt);
        purchasereceipt_callback.enqueue(new Callback<PaymentsUserTokenModel>() {
            @Override
            public void onResponse(Call<PaymentsUserTokenModel> call, Response<PaymentsUserTokenModel> response) {
                    // On 2xx the first listener argument is the model's toString text and the
                    // third is the same parsed model.
                    if (response.isSuccessful()) {
                        // API call was successful
                        callback.onSuccess(response.body().toString(), null, response.body());
                    } else {
                        // API call was not successful (e.g., server error)
                        callback.onFailure(response.message(), String.valueOf(response.code()), null);
                    }
            }

            // Transport failures carry no status code, so the first two arguments are the
            // throwable's localized and plain messages.
            @Override
            public void onFailure(Call<PaymentsUserTokenModel> call, Throwable t) {
                // API call failed (e.g., no network connection)
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void getPurchaseToken(String mPalyLinkVerifyTokenRequestToJson, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {

        // The caller supplies ready-made JSON, which is sent unchanged as the body. The charset in
        // the media type makes OkHttp encode it as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mPalyLinkVerifyTokenRequestToJson);

        Call<PaymentsUserTokenModel> purchatoken_callback = getPaymentApi().getPurchaseToken(requestBody);
        purchatoken_callback.enqueue(new Callback<PaymentsUserTokenModel>() {
            @Override
            public void onResponse(Call<PaymentsUserTokenModel> call, Response<PaymentsUserTokenModel> response) {

                // Error statuses report the reason phrase, then the numeric status as text. For
                // example, a 401 reply gives "401" as the second argument.
                if (response.isSuccessful()) {
                    // API call was successful
                    callback.onSuccess(response.body().toString(), null, response.body());
                } else {
                    // API call was not successful (e.g., server error)
                    callback.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PaymentsUserTokenModel> call, Throwable t) {
                // API call failed (e.g., no network connection)
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });

    }

    @Override
    public void completePurchaseReceipt(String base64EncodedReceipt, PSNetworkCallbackListener<String, String, Boolean> callback) {

        // Wraps the receipt in a one-field JSON object, so an input of abc is sent as
        // {"token":"abc"}. JsonObject escapes quotes and other special characters in the value.
        JsonObject tokenJson = new JsonObject();
        tokenJson.addProperty("token", base64EncodedReceipt);
        String jsonBody = tokenJson.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);

        // The response type is Void, so no body is parsed and only the HTTP status decides the
        // outcome.
        Call<Void> purchasereceipt_callback = getPaymentApi().completePurchaseReceipt(requestBody);
        purchasereceipt_callback.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // Here the third listener argument is a Boolean: "ok" and true on success, and
                // false on both kinds of failure.
                if (response.isSuccessful()) {
                    // API call was successful
                    callback.onSuccess("ok", null, true);
                } else {
                    // API call was not successful (e.g., server error)
                    callback.onFailure(response.message(), String.valueOf(response.code()), false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // API call failed (e.g., no network connection)
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), false);
            }
        });
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> callback) {

        // Takes no input. The request depends only on the API interface and on the cookies the
        // client attaches.
        Call<List<PaymentRestoreReceiptModel>> restorePurchase = getPaymentApi().restorePurchase();
        restorePurchase.enqueue(new Callback<List<PaymentRestoreReceiptModel>>() {
            @Override
            public void onResponse(Call<List<PaymentRestoreReceiptModel>> call, Response<List<PaymentRestoreReceiptModel>> response) {

                // A successful response always reports success; a missing body is passed on as
                // an empty list.
                if (response.isSuccessful()) {
                    // API call was successful, and response body contains a list of objects
                    List<PaymentRestoreReceiptModel> receipts = response.body();
                    // The first argument here is the HTTP reason phrase, not the body's text.
                    callback.onSuccess(response.message(), null, receipts != null ? receipts : new ArrayList<>());
                } else {
                    // API call was not successful (e.g., server error)
                    callback.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            // The third argument is null rather than a list, which lets the listener tell a
            // failure from an empty restore.
            @Override
            public void onFailure(Call<List<PaymentRestoreReceiptModel>> call, Throwable t) {
                // API call failed (e.g., no network connection)
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });

    }

    public PSNetworkHelperPaymentsApi providePaymentApi( Retrofit.Builder restAdapter) {

        // build fixes the base URL, client and converter into one Retrofit instance. create
        // returns a proxy whose methods become HTTP calls according to the annotations on
        // PSNetworkHelperPaymentsApi.
        Retrofit retrofit = restAdapter.build();
        PSNetworkHelperPaymentsApi service = retrofit.create(PSNetworkHelperPaymentsApi.class);
        return service;
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeOverride, String baseUrl, PSNetworkCookieJar customCookieJar) {

        // The timeout covers the entire call, including the connection, request and response body,
        // in seconds.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .callTimeout(timeOverride, TimeUnit.SECONDS);

        // The supplied jar both stores cookies from responses and supplies cookies for every later
        // request this client makes.
        httpClientBuilder.cookieJar(customCookieJar);

        OkHttpClient client = httpClientBuilder.build();

        // Returned unbuilt so that providePaymentApi performs the build.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setPaymentApi(PSNetworkHelperPaymentsApi apiService) {
        // Replaces whatever proxy the constructor built; every later request method uses the new
        // one.
        mPaymentApiService = apiService;
    }
}
