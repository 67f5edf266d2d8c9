/*
 * Sends JSON analytics payloads to an anonymous BI endpoint over Retrofit and OkHttp, with no
 * cookies and no retries. The constructor builds the Retrofit service only when the domain is
 * PSNetworkDomain.AnonBI; sendDataToTheAnonBi then serializes the JsonObject, enqueues one
 * request, and maps the outcome onto the listener. Constructing with any other domain leaves the
 * service null, so only AnonBI instances can send.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperAnonBIServiceApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperAnonBIImpl implements PSNetworkHelper {
    /**
     * Null until the constructor sees the AnonBI domain or setAnonBiApi is called;
     * sendDataToTheAnonBi dereferences it without a check.
     */
    public PSNetworkHelperAnonBIServiceApi mAnonBiApiService;

    public PSNetworkHelperAnonBIImpl(String biBaseUrl, PSNetworkDomain domain) {

        // Delegates with a 60-second limit on each whole call.
        this(biBaseUrl, domain, 60L);
    }

    public PSNetworkHelperAnonBIImpl(String biBaseUrl, PSNetworkDomain domain, long maxRequestTimeInSeconds) {

        if(domain == PSNetworkDomain.AnonBI) {
            // Only fields annotated with @Expose take part in JSON conversion, both for requests
            // and for parsed responses.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, maxRequestTimeInSeconds, biBaseUrl);
            PSNetworkHelperAnonBIServiceApi api = provideAnonBiApi(retrofitBuilder);
            setAnonBiApi(api);
        }
    }

    public PSNetworkHelperAnonBIServiceApi getAnonBiApi(){
        return mAnonBiApiService;
    }

    public PSNetworkHelperAnonBIServiceApi provideAnonBiApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperAnonBIServiceApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long maxRequestTimeInSeconds, String biBaseUrl) {
        // callTimeout bounds the entire call, not a single phase. With 60, a request still
        // unfinished after 60 seconds is cancelled and arrives in onFailure.
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .callTimeout(maxRequestTimeInSeconds, TimeUnit.SECONDS)
                        .build();
        return new Retrofit.Builder()
                .baseUrl(biBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public void sendDataToTheAnonBi(JsonObject data, PSNetworkCallbackListener<Boolean, String, Headers> listener) {

        // The body is the JsonObject's JSON text, sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        getAnonBiApi().sendDataToAnonBi(body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    // A 2xx yields true, the HTTP status message and the response headers.
                    listener.onSuccess(true, response.message(), response.headers());
                } else {
                    try {
                        // The server's error text is preferred. Reading it can throw IOException,
                        // and in that case the status message is sent instead.
                        listener.onFailure(false, response.errorBody().string(), null);
                    } catch (IOException e) {
                        listener.onFailure(false, response.message(), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Reached only when no HTTP response arrived, for example a timeout or a
                // connection failure; there are no headers to pass.
                Log.d("TMS", "onFailure: "+ t.getLocalizedMessage());
                listener.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    public void setAnonBiApi(PSNetworkHelperAnonBIServiceApi api) {
        this.mAnonBiApiService = api;
    }
}
