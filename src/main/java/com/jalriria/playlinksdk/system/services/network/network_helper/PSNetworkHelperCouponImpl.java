/*
 * Validates and redeems coupon codes against the coupon domain using Retrofit, an OkHttp client
 * with the caller's cookie jar, and PSCallbackWithRetryBackoff. The Retrofit service exists only
 * when the constructor is given PSNetworkDomain.Coupon. The two calls share the same flow: success
 * needs a non-null body, which is sent as both the text and the payload. The final failure builds
 * a PSCouponError and also tries to turn the error body into a PSCouponDataModel through
 * PSJsonConverter. If that conversion throws, the failure is reported again with a null model, so
 * the listener always gets the error even when the body is not a coupon model.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSNetworkError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCouponDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetryBackoff;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSJsonConverter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperCouponImpl implements PSNetworkHelper{

    /**
     * Same do-not-retry codes as the BI helper, passed to each PSCallbackWithRetryBackoff created
     * below.
     */
    private static final Set<Integer> httpCodesToNotRetry = new HashSet<>(Arrays.asList(400, 401, 403, 406, 429, 500));
    /**
     * Null unless the domain was Coupon or setCouponApi was called; both calls use it without a
     * check.
     */
    public PSNetworkHelperCouponDomainApi mCouponApiService;

    public PSNetworkHelperCouponImpl(String couponBaseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Delegates with a 60-second limit on each whole call.
        this(couponBaseUrl, domain, 60L, cookieJar);
    }

    public PSNetworkHelperCouponImpl(String couponBaseUrl, PSNetworkDomain domain, long maxRequestTimeInSeconds, PSNetworkCookieJar cookieJar) {

        // Unlike the BI helper, the jar is not stored; it lives only in the OkHttp client built
        // below.
        if(domain == PSNetworkDomain.Coupon){
            Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, maxRequestTimeInSeconds, couponBaseUrl,cookieJar);
            PSNetworkHelperCouponDomainApi api = provideCouponApi(retrofitBuilder);
            setCouponApi(api);
        }
    }

    public PSNetworkHelperCouponDomainApi getCouponApi(){
        return mCouponApiService;
    }

    public PSNetworkHelperCouponDomainApi provideCouponApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperCouponDomainApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long maxRequestTimeInSeconds, String couponBaseUrl, PSNetworkCookieJar cookieJar) {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .callTimeout(maxRequestTimeInSeconds, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build();
        return new Retrofit.Builder()
                .baseUrl(couponBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {
        PSNetworkHelperCouponDomainApi couponApi = getCouponApi();
        Call<PSCouponDataModel> result = couponApi.validateCoupon(couponCode);
        result.enqueue(new PSCallbackWithRetryBackoff<PSCouponDataModel>(httpCodesToNotRetry) {
            @Override
            public void onSuccessfulResponse(Call<PSCouponDataModel> call, Response<PSCouponDataModel> response) {
                // A successful status with an empty body is treated as a failure. Its
                // PSCouponError carries an empty response-body string and the HTTP code, for
                // example 204.
                if (response.body() != null) {
                    // The first argument is the model's toString text, not the raw JSON from the
                    // server.
                    listener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    listener.onFailure("validateCoupon", new PSCouponError(response.message(), "", response.code()), null);
                }
            }

            @Override
            public void onFinalFailure(Call<PSCouponDataModel> call, PSNetworkError t) {
                try{
                    // Server rejections may still carry coupon details in the error body, so they
                    // are parsed and handed over as the payload. A null or non-JSON body makes the
                    // conversion throw, and the catch then reports without a model.
                    listener.onFailure("validateCoupon", new PSCouponError(t.getLocalizedMessage(), t.getResponseBody(), t.getErrorCode()), PSJsonConverter.convertJsonToCouponModel(t.getResponseBody()));
                } catch (Exception e){
                    listener.onFailure("validateCoupon", new PSCouponError(t.getLocalizedMessage(), t.getResponseBody(), t.getErrorCode()), null);
                }
            }
        });
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {
        PSNetworkHelperCouponDomainApi couponApi = getCouponApi();
        Call<PSCouponDataModel> result = couponApi.redeemCoupon(couponCode);
        result.enqueue(new PSCallbackWithRetryBackoff<PSCouponDataModel>(httpCodesToNotRetry) {
            @Override
            public void onSuccessfulResponse(Call<PSCouponDataModel> call, Response<PSCouponDataModel> response) {
                if (response.body() != null) {
                    listener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    // Same empty-body rule as validation, tagged "redeemCoupon".
                    listener.onFailure("redeemCoupon", new PSCouponError(response.message(), "", response.code()), null);
                }
            }

            @Override
            public void onFinalFailure(Call<PSCouponDataModel> call, PSNetworkError t) {
                try{
                    // Uses getMessage where validation uses getLocalizedMessage. The two differ
                    // only if PSNetworkError overrides getLocalizedMessage.
                    listener.onFailure("redeemCoupon", new PSCouponError(t.getMessage(), t.getResponseBody(), t.getErrorCode()), PSJsonConverter.convertJsonToCouponModel(t.getResponseBody()));
                } catch (Exception e){
                    listener.onFailure("redeemCoupon", new PSCouponError(t.getMessage(), t.getResponseBody(), t.getErrorCode()), null);
                }
            }
        });
    }

    /**
     * Replaces the service used by both coupon calls, whatever domain the constructor was given.
     */
    public void setCouponApi(PSNetworkHelperCouponDomainApi api) {
        this.mCouponApiService = api;
    }

}
