/*
 * Posts user events as JSON to a user service and reports the outcome as a Boolean flag, a message
 * and the response headers. The constructor keeps the cookie jar in mNetworkCookieJar for every
 * domain, but builds the Retrofit proxy only for the UserService domain. userServiceEvent first
 * requires a non-empty tay-tenant-id claim from the session cookie held by that jar. It then picks
 * the API method that matches the event type, and userServiceEnque queues that call and maps its
 * result onto the listener.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperUserServiceApi;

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

public class PSNetworkHelperUserServiceImpl implements PSNetworkHelper {

    // User Service API reference
    public PSNetworkHelperUserServiceApi mUserServiceApiService;

    /**
     * Kept even when no API is built, so userServiceEvent can read session claims. The same jar is
     * also installed on the HTTP client.
     */
    public PSNetworkCookieJar mNetworkCookieJar;

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar networkCookieJar) {
        // Uses a default timeout of 60, which provideRetrofitBuilder reads as seconds.
        this(baseUrl, domain, 60, networkCookieJar);
    }

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain domain, long timeoutOverride, PSNetworkCookieJar customCookieJar) {
        // Get custom cookie jar so we can read the session token for user service events
        mNetworkCookieJar = customCookieJar;

        // Check and set PSNetworkHelperUserServiceApi
        if (domain == PSNetworkDomain.UserService) {

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Get Custom Rest Adapter
            Retrofit.Builder builder = provideRetrofitBuilder(gson, timeoutOverride, baseUrl, customCookieJar);

            // Here we provide the API service with the Retrofit instance
            PSNetworkHelperUserServiceApi userAPIService = provideUserApi( builder );
            setUserApi( userAPIService );
        }
    }

    public PSNetworkHelperUserServiceApi getUserApi() {
        return mUserServiceApiService;
    }

    public PSNetworkHelperUserServiceApi provideUserApi(Retrofit.Builder restAdapter) {

        Retrofit retrofit = restAdapter.build();
        PSNetworkHelperUserServiceApi service = retrofit.create(PSNetworkHelperUserServiceApi.class);
        return service;
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeOverride, String baseUrl, PSNetworkCookieJar customCookieJar) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .callTimeout(timeOverride, TimeUnit.SECONDS);

        httpClientBuilder.cookieJar(customCookieJar);

        OkHttpClient client = httpClientBuilder.build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Shared by all six event types, whose endpoints return no body to parse. Success passes true,
     * the reason phrase and the response headers. Both failure paths pass false, a message and
     * null headers.
     */
    private void userServiceEnque(Call<Void> call, PSNetworkCallbackListener<Boolean, String, Headers> callback) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    // API call was successful
                    callback.onSuccess(true, response.message(), response.headers());
                } else {
                    // API call was not successful (e.g., server error)
                    callback.onFailure(false, response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // API call failed (e.g., no network connection)
                callback.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    @Override
    public void userServiceEvent(String eventType, JsonObject eventJson, PSNetworkCallbackListener<Boolean, String, Headers> callback) {

        // Get the mNetworkCookieJar custom cookie jar so we can validate the session token
        PSNetworkCookieJar cookieJar = mNetworkCookieJar;
        // The claim is read from the session cookie held by the jar. The check below treats a null
        // or an empty result the same way, as a missing tenant ID.
        String playlinkTttToken = cookieJar.getSessionCookieClaim("tay-tenant-id");

        // Fails before any body is built or any request is sent, and the listener receives false
        // and this fixed message.
        if (playlinkTttToken==null || playlinkTttToken.isEmpty()) {

            callback.onFailure(false, "Tay Tenant ID missing from session cookie", null);
            return;
        }

        // The event object is serialized as it is and sent as UTF-8 JSON. The same body is used
        // whichever endpoint is chosen.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), eventJson.toString());

        // Matching is exact and case-sensitive, so "Login" matches no case. Only the six listed
        // values start a request, and for any other value the listener is not called.
        switch (eventType){

            // For example, "login" posts the body through sendLoginEvent and reports the result
            // through userServiceEnque.
            case "login" : userServiceEnque(getUserApi().sendLoginEvent(requestBody), callback);
                break;

            case "level" : userServiceEnque(getUserApi().sendGameLevelEvent(requestBody), callback);
                break;

            case "custom" : userServiceEnque(getUserApi().sendCustomEvent(requestBody), callback);
                break;

            case "spend" : userServiceEnque(getUserApi().sendDailySpendEvent(requestBody), callback);
                break;

            case "campaign" : userServiceEnque(getUserApi().sendCampaignEvent(requestBody), callback);
                break;

            case "purchase" : userServiceEnque(getUserApi().sendPurchaseEvent(requestBody), callback);
                break;
        }
    }

    public void setUserApi(PSNetworkHelperUserServiceApi apiService) {
        // Replaces the proxy that userServiceEvent uses for all six event types.
        mUserServiceApiService = apiService;
    }
}
