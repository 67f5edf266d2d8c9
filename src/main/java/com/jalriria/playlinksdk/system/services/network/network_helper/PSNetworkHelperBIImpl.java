/*
 * Sends JSON analytics payloads to the BI domain, but only while a session cookie is present in
 * the shared cookie jar. The constructor keeps the jar and builds a Retrofit service on an OkHttp
 * client that uses the same jar, for PSNetworkDomain.BI only. sendDataToTheBi checks for the
 * cookie first, then enqueues the request through PSCallbackWithRetryBackoff. It hears back
 * through two hooks: one for a successful response and one for the final failure.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.errors.PSNetworkError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperBIServiceApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetryBackoff;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperBIImpl implements PSNetworkHelper {

    /**
     * Handed to PSCallbackWithRetryBackoff as its set of HTTP codes not to retry; it includes 500
     * alongside client errors such as 400 and 429.
     */
    private static final Set<Integer> httpCodesToNotRetry = new HashSet<>(Arrays.asList(400, 401, 403, 406, 429, 500));
    public PSNetworkHelperBIServiceApi mBiApiService;
    /**
     * Stored even when the domain is not BI, because sendDataToTheBi consults it before anything
     * else; a null jar would throw there.
     */
    public PSNetworkCookieJar mNetworkCookieJar;

    public PSNetworkHelperBIImpl(String biBaseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        this(biBaseUrl, domain, 60L, cookieJar);
    }

    public PSNetworkHelperBIImpl(String biBaseUrl, PSNetworkDomain domain, long maxRequestTimeInSeconds, PSNetworkCookieJar cookieJar) {

        mNetworkCookieJar = cookieJar;
        if(domain == PSNetworkDomain.BI){
            Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, maxRequestTimeInSeconds, biBaseUrl,cookieJar);
            PSNetworkHelperBIServiceApi api = provideBiApi(retrofitBuilder);
            setBiApi(api);
        }
    }

    public PSNetworkHelperBIServiceApi getBiApi(){
        return mBiApiService;
    }

    public PSNetworkHelperBIServiceApi provideBiApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperBIServiceApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long maxRequestTimeInSeconds, String biBaseUrl, PSNetworkCookieJar cookieJar) {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .callTimeout(maxRequestTimeInSeconds, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build();
        return new Retrofit.Builder()
                .baseUrl(biBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public void sendDataToTheBi(JsonObject data, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
        // Checking first means a call made before a session is established fails immediately with
        // a fixed message and sends no request.
        if(!mNetworkCookieJar.hasSessionCookie()){
            listener.onFailure(false, "There's no session cookie", null);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        getBiApi().sendDataToBi(body).enqueue(new PSCallbackWithRetryBackoff<Void>(httpCodesToNotRetry) {
            @Override
            public void onSuccessfulResponse(Call<Void> call, Response<Void> response) {
                // Only the success and final-failure hooks are overridden, so the listener gets a
                // single callback after any retries.
                listener.onSuccess(true, response.message(), response.headers());
            }

            @Override
            public void onFinalFailure(Call<Void> call, PSNetworkError t) {
                Log.d("TMS", "onFailure: "+ t.getLocalizedMessage());
                // The server's error body is more specific than the exception text, so it is
                // passed on whenever one was captured.
                if(t.getResponseBody() != null) {
                    listener.onFailure(false, t.getResponseBody(), null);
                } else {
                    listener.onFailure(false, t.getLocalizedMessage(), null);
                }
            }

        });
    }

    public void setBiApi(PSNetworkHelperBIServiceApi api) {
        this.mBiApiService = api;
    }

}
