/*
 * Sends cross-promo requests through a Retrofit proxy of PSNetworkHelperCrossPromoApi and reports
 * each outcome to the caller's PSNetworkCallbackListener. The constructor builds that proxy only
 * when the domain argument is CrossPromo. It uses a Gson converter limited to @Expose fields and
 * an OkHttp client with a whole-call timeout and the given cookie jar. Each request method reads
 * the proxy through getCrossPromoApi, enqueues an asynchronous Call and maps Retrofit's two
 * callbacks onto the listener. Replies with a 2xx status go to onSuccess; other status codes and
 * transport errors go to onFailure.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCrossPromoApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation for calls to the Cross Promo Domain of the network_helper package.
 */
public class PSNetworkHelperCrossPromoImpl implements PSNetworkHelper {
    // Variables
    public PSNetworkHelperCrossPromoApi mCrossPromoApiService;

    // MARK: - Constants
    private static String DELETE_RESPONSE_MESSAGE = "Reward deleted";

    // MARK: - Constructor

    public PSNetworkHelperCrossPromoImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Delegates with a 60-second whole-call timeout, so a request still unfinished after a
        // minute is reported through onFailure.
        this(baseUrl, domain, 60, cookieJar);
    }


    public PSNetworkHelperCrossPromoImpl(String baseUrl, PSNetworkDomain domain, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        setupNetworkDomain(domain, baseUrl, timeoutSeconds, cookieJar);
    }

    private void setupNetworkDomain(PSNetworkDomain domain, String baseUrl, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        // For any other domain nothing is built and mCrossPromoApiService stays null, so each
        // request method would throw NullPointerException unless setCrossPromoApi has been called
        // first.
        if (domain == PSNetworkDomain.CrossPromo) {
            // Setup CrossPromoLink API
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The Gson handed in ignores every field not annotated with @Expose, so response
            // models are filled only through exposed fields.
            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeoutSeconds, baseUrl, cookieJar);
            PSNetworkHelperCrossPromoApi api = provideCrossPromoApi(retrofitBuilder);
            setCrossPromoApi(api);
        }
    }

    // MARK: - Provider
    public PSNetworkHelperCrossPromoApi provideCrossPromoApi(Retrofit.Builder builder) {
        // build() fixes the base URL, client and converter; create() returns a dynamic proxy that
        // turns each annotated interface method into a Call.
        return builder.build().create(PSNetworkHelperCrossPromoApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeoutSeconds, String baseUrl, PSNetworkCookieJar cookieJar) {
        // callTimeout bounds the whole call, from DNS lookup through reading the body, rather than
        // each phase on its own; a value of 0 means no timeout in OkHttp.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).cookieJar(cookieJar).build();
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for an unparseable URL or one
        // whose path does not end in '/', so a bad baseUrl fails inside the constructor.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder;
    }

    // MARK: - Implementation

    /**
     * Method makes the actual network request to the cross promo api. It will run in the background.
     *
     * @param linkIdentifier - String value to take place into the Cross Promo URI.
     * @param listener       - Callback to receive the response from the server.
     */
    @Override
    public void getCrossPromoLink(String linkIdentifier, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {
        // Nothing is sent until enqueue. The Call can be run only once, and Retrofit runs it on
        // OkHttp's dispatcher threads, delivering the callbacks on the Android main thread by
        // default.
        Call<PSCrossPromoLinkResultModel> call = getCrossPromoApi().getCrossPromoLink(linkIdentifier);
        call.enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable t) {
                // A transport failure such as a timeout, cancellation or lost connection passes
                // the throwable's localized and plain messages as the first two arguments and no
                // result; for most exceptions the two strings are equal.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }

            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> call, Response<PSCrossPromoLinkResultModel> response) {
                // isSuccessful is true only for status codes 200 to 299. For example, a 204 reply
                // yields onSuccess("204", null, body) with a null body, while a 404 yields
                // onFailure with the reason phrase and "404".
                if (response.isSuccessful()) {
                    listener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }
        });
    }

    /**
     * Method makes the actual network request to the cross promo api. It will run in the background.
     *
     * @param listener       - Callback to receive the response from the server.
     */
    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> listener) {
        // Uses the same callback mapping as getCrossPromoLink, for the reward endpoint that takes
        // no arguments.
        Call<PSCrossPromoRewardModel> call = getCrossPromoApi().getCrossPromoRewards();
        call.enqueue(new Callback<PSCrossPromoRewardModel>() {
            @Override
            public void onFailure(Call<PSCrossPromoRewardModel> call, Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }

            @Override
            public void onResponse(Call<PSCrossPromoRewardModel> call, Response<PSCrossPromoRewardModel> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }
        });
    }

    /**
     * Method makes the actual network request to the cross promo api. It will run in the background.
     *
     * @param appId       - Playlink appId
     * @param clientId    - Playlink clientId from Identity
     * @param placementId - The placement Id to use
     * @param listener    - Callback to receive the response from the server.
     */
    @Override
    public void getSegmentedCrossPromoLink(String appId, String clientId, String placementId, String locale, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {
        // appId, clientId, placementId and locale are handed unchanged to the API method, whose
        // annotations decide where each one appears in the request.
        Call<PSCrossPromoLinkResultModel> call = getCrossPromoApi().getCrossPromoLinkWithParams(appId, clientId, placementId, locale);
        call.enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }

            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> call, Response<PSCrossPromoLinkResultModel> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }
        });
    }

    @Override
    public void storeCrossPromoReward(JsonObject requestBodyJsonObject, PSNetworkCallbackListener<Boolean, String, String> listener) {
        // The JsonObject is written with its own toString as a UTF-8 JSON body, so it does not
        // pass through the @Expose-filtered Gson converter.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyJsonObject.toString());

        Call<Void> call = getCrossPromoApi().saveCrossPromoReward(requestBody);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The listener here is typed <Boolean, String, String>. Success reports true,
                    // the reason phrase and the status code; every failure reports false first.
                    listener.onSuccess(true, response.message(), String.valueOf(response.code()));
                } else {
                    listener.onFailure(false, response.errorBody().toString(), String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A transport failure has no status code, so the third argument is null.
                listener.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    @Override
    public void deleteCrossPromoRewardById(String mReference, PSNetworkCallbackListener<String, String, String> listener) {
        // mReference is handed unchanged to the API method, which decides how it identifies the
        // reward in the request.
        Call<Void> call = getCrossPromoApi().deleteCrossPromoReward(mReference);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // A Void call has no body, so success hands on the fixed "Reward deleted" text
                    // as the result.
                    listener.onSuccess(String.valueOf(response.code()), null, DELETE_RESPONSE_MESSAGE);
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    // MARK: - Getters
    public PSNetworkHelperCrossPromoApi getCrossPromoApi() {
        return mCrossPromoApiService;
    }

    // MARK: - Setters
    public void setCrossPromoApi(PSNetworkHelperCrossPromoApi apiService) {
        mCrossPromoApiService = apiService;
    }
}
