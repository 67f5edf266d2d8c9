/*
 * Redeems and verifies rewarded-ad callback tokens against a rewarded ads HTTP service. The
 * constructor builds a Retrofit proxy only for the RewardedAds domain and stores it in
 * mRewardedAdsApiService, and redeemAd and verifyAd read it through getRewardedAdsApi. Both
 * methods queue their calls with PSCallbackWithRetry subclasses. After telling the listener about
 * an error status or a transport failure, they also pass the call to the base class's onFailure,
 * while a successful response goes only to the listener.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperRewardedAdsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetry;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperRewardedAdsImpl implements PSNetworkHelper {

    // Rewarded Ads API reference
    public PSNetworkHelperRewardedAdsApi mRewardedAdsApiService;

    public PSNetworkHelperRewardedAdsImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar networkCookieJar) {

        // Uses a default timeout of 60, which provideRetrofitBuilder reads as seconds.
        this(baseUrl, domain, 60, networkCookieJar);
    }

    public PSNetworkHelperRewardedAdsImpl(String baseUrl, PSNetworkDomain domain, long timeoutOverride, PSNetworkCookieJar customCookieJar) {

        // For any other domain mRewardedAdsApiService is left null.
        if (domain == PSNetworkDomain.RewardedAds) {

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Get Custom Rest Adapter
            Retrofit.Builder builder = provideRetrofitBuilder(gson, timeoutOverride, baseUrl, customCookieJar);

            // Here we provide the API service with the Retrofit instance
            PSNetworkHelperRewardedAdsApi userAPIService = provideRewardedAdsApi( builder );
            setRewardedAdsApi(userAPIService);
        }
    }

    public PSNetworkHelperRewardedAdsApi getRewardedAdsApi() {
        return mRewardedAdsApiService;
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeOverride, String baseUrl, PSNetworkCookieJar customCookieJar) {

        // The timeout is in seconds and applies to the whole call, not only to connecting.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .callTimeout(timeOverride, TimeUnit.SECONDS);

        // The cookie jar supplies stored cookies on each request and receives cookies set by
        // responses.
        httpClientBuilder.cookieJar(customCookieJar);

        OkHttpClient client = httpClientBuilder.build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Builds the Retrofit instance from the prepared builder and creates the proxy for the
     * rewarded ads API interface.
     */
    public PSNetworkHelperRewardedAdsApi provideRewardedAdsApi(Retrofit.Builder restAdapter) {

        Retrofit retrofit = restAdapter.build();
        PSNetworkHelperRewardedAdsApi service = retrofit.create(PSNetworkHelperRewardedAdsApi.class);
        return service;
    }

    @Override
    public void redeemAd(String userID, String AD_REWARD_CALLBACK_TOKEN, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> callback) {

        // The user ID and callback token go to the API interface unchanged.
        Call<PSAdRewardRedeemResultModel> redeemad_callback = getRewardedAdsApi().redeemAd(userID, AD_REWARD_CALLBACK_TOKEN);
        redeemad_callback.enqueue(new PSCallbackWithRetry<PSAdRewardRedeemResultModel>() {
            @Override
            public void onResponse(Call<PSAdRewardRedeemResultModel> call, Response<PSAdRewardRedeemResultModel> response) {

                // On 2xx the listener gets the reason phrase, no second value, and the parsed
                // model.
                if (response.isSuccessful()) {
                    // API call was successful
                    callback.onSuccess(response.message(), null, response.body());
                } else {
                    // API call was not successful (e.g., server error)
                    callback.onFailure("Error", response.message() + " " + response.code(), response.body());
                    // Only after the listener has been told is the call handed to the base class,
                    // with a null throwable because an error status carries no exception.
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<PSAdRewardRedeemResultModel> call, Throwable t) {

                // API call failed (e.g., no network connection)
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                // The same call and its throwable go to the base class after the listener has been
                // told.
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void verifyAd(String AD_REWARD_CALLBACK_TOKEN, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> callback) {

        // Only the callback token is sent; unlike redeemAd, no user ID is involved.
        Call<RewardedAdsVerifyModel> redeemad_callback = getRewardedAdsApi().verifyAd(AD_REWARD_CALLBACK_TOKEN);
        redeemad_callback.enqueue(new PSCallbackWithRetry<RewardedAdsVerifyModel>() {
            @Override
            public void onResponse(Call<RewardedAdsVerifyModel> call, Response<RewardedAdsVerifyModel> response) {

                if (response.isSuccessful()) {
                    // API call was successful
                    if (response.body() != null) {
                        // A 2xx reply with a body is the only success path, and its first argument
                        // is the model's toString text.
                        callback.onSuccess(response.body().toString(), null, response.body());
                    } else {
                        // A 2xx reply with no body is reported like an error status, with the
                        // reason phrase and code joined by a space. The base class onFailure is
                        // not called in this case.
                        callback.onFailure("Error", response.message() + " " + response.code(), null);
                    }

                } else {
                    // API call was not successful (e.g., server error)
                    callback.onFailure("Error", response.message() + " " + response.code(), null);
                    // The base class receives a null throwable here, as in redeemAd.
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RewardedAdsVerifyModel> call, Throwable t) {

                // API call failed (e.g., no network connection)
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                // The failing call and its throwable go to the base class after the listener has
                // been told.
                super.onFailure(call, t);
            }
        });
    }

    public void setRewardedAdsApi(PSNetworkHelperRewardedAdsApi apiService) {
        // Replaces the proxy that both redeemAd and verifyAd use.
        mRewardedAdsApiService = apiService;
    }
}
