/*
 * Fetches the SDK event filter from the feature-flag service and passes it to a
 * PSNetworkCallbackListener. The constructor builds a Retrofit proxy of
 * PSNetworkHelperFeatureFlagApi only when the domain is FeatureFlag. That proxy uses an
 * @Expose-only Gson converter, a whole-call timeout and the shared cookie jar. getEventFilter
 * sends the request with a PSCallbackWithRetryBackoff as its callback, and the two hooks it
 * overrides are the only places the listener is called.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSNetworkError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperFeatureFlagApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetryBackoff;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation for calls to the Feature Flag Domain of the network_helper package.
 */
public class PSNetworkHelperFeatureFlagImpl implements PSNetworkHelper {
    // Variables
    public PSNetworkHelperFeatureFlagApi mFeatureFlagApiService;

    // MARK: - Constructor

    public PSNetworkHelperFeatureFlagImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Supplies the default 60-second whole-call timeout.
        this(baseUrl, domain, 60, cookieJar);
    }

    public PSNetworkHelperFeatureFlagImpl(String baseUrl, PSNetworkDomain domain, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        setupNetworkDomain(domain, baseUrl, timeoutSeconds, cookieJar);
    }

    private void setupNetworkDomain(PSNetworkDomain domain, String baseUrl, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        // With any other domain mFeatureFlagApiService stays null, and getEventFilter would throw
        // NullPointerException when it calls getFeatureFlagApi().getEventFilters().
        if (domain == PSNetworkDomain.FeatureFlag) {
            // Setup Feature Flag Api
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeoutSeconds, baseUrl, cookieJar);
            PSNetworkHelperFeatureFlagApi api = provideFeatureFlagApi(retrofitBuilder);
            setFeatureFlagApi(api);
        }
    }

    // MARK: - Provider
    public PSNetworkHelperFeatureFlagApi provideFeatureFlagApi(Retrofit.Builder builder) {
        return builder.build().create(PSNetworkHelperFeatureFlagApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeoutSeconds, String baseUrl, PSNetworkCookieJar cookieJar) {
        // callTimeout limits each Call as a whole, including connecting, writing the request and
        // reading the body.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).cookieJar(cookieJar).build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder;
    }

    // MARK: - Implementation

    /**
     * Method makes the actual network request to the feature flag api. It will run in the background.
     *
     * @param listener       - Callback to receive the response from the server.
     */
    @Override
    public void getEventFilter(PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel> listener) {
        // The Call is only created here; it is sent by enqueue below, once the callback object
        // exists.
        Call<PSSdkEventsFilterDataModel> call = getFeatureFlagApi().getEventFilters();
        // Arrays.asList boxes the codes 400, 401, 403, 406, 429 and 500 to Integer, and they reach
        // the helper as a set; how each code is treated is decided inside
        // PSCallbackWithRetryBackoff.
        PSCallbackWithRetryBackoff<PSSdkEventsFilterDataModel> callbackWithRetryBackoff =
                new PSCallbackWithRetryBackoff<PSSdkEventsFilterDataModel>(
                        new HashSet<>(Arrays.asList(
                                400, 401, 403, 406, 429, 500))) {
                    @Override
                    public void onSuccessfulResponse(Call<PSSdkEventsFilterDataModel> call, Response<PSSdkEventsFilterDataModel> response) {
                        // Unlike the other helpers, the first argument is the body's own toString
                        // text instead of a status code, and the parsed model is passed again as
                        // the third argument.
                        listener.onSuccess(response.body().toString(), null, response.body());
                    }

                    @Override
                    public void onFinalFailure(Call<PSSdkEventsFilterDataModel> call, PSNetworkError networkError) {
                        // Logs at debug level under the "PlaylinkSDK" tag before reporting, so
                        // final failures show in logcat. The listener then gets the error's
                        // localized and plain messages and no result.
                        Log.d("PlaylinkSDK", "PSNetworkHelperFeatureFlagImpl onFailure: " + networkError.getLocalizedMessage());
                        listener.onFailure(networkError.getLocalizedMessage(), networkError.getMessage(), null);
                    }
                };

        // enqueue sends the request asynchronously, with the helper object acting as the Retrofit
        // callback.
        call.enqueue(callbackWithRetryBackoff);
    }

    // MARK: - Getters
    public PSNetworkHelperFeatureFlagApi getFeatureFlagApi() {
        return mFeatureFlagApiService;
    }

    // MARK: - Setters
    public void setFeatureFlagApi(PSNetworkHelperFeatureFlagApi apiService) {
        mFeatureFlagApiService = apiService;
    }
}
