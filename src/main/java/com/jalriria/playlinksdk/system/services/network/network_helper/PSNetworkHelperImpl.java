package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation for calls to the PSNetworkHelper interface.
 */
public class PSNetworkHelperImpl implements PSNetworkHelper {
    // Variables
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;

    // MARK: - Constructor
    /**
     * @param baseUrl - String value which will be used as the base url for building the server uri.
     * @param cookieJar - PSNetworkCookieJar implementation of the {@code CookieJar} interface.
     *
     * <p>Constructor will initialize the API interface for the passed domain using the passed base URL</p>
     */
    public PSNetworkHelperImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Delegates with a default call timeout of 60 seconds.
        this(baseUrl, domain, 60, cookieJar);
    }

    public PSNetworkHelperImpl(String baseUrl, PSNetworkDomain domain, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        setupNetworkDomain(domain, baseUrl, timeoutSeconds, cookieJar);
    }

    private void setupNetworkDomain(PSNetworkDomain domain, String baseUrl, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        // Only the Development domain builds an API; otherwise developmentCall throws a
        // NullPointerException until setDevelopmentApi is used.
        if (domain == PSNetworkDomain.Development) {
            // Setup Development API
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The shared Gson parses only fields annotated with @Expose.
            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeoutSeconds, baseUrl, cookieJar);
            PSNetworkHelperDevelopmentApi api = provideDevelopmentApi(retrofitBuilder);
            setDevelopmentApi(api);
        }
    }

    // MARK: - Provider
    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(Retrofit.Builder builder) {
        return builder.build().create(PSNetworkHelperDevelopmentApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeoutSeconds, String baseUrl, PSNetworkCookieJar cookieJar) {
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).cookieJar(cookieJar).build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder;
    }

    // MARK: - Impl
    /**
     * Method makes the actual network request to the development domain. It will run in the background.
     *
     * @param listener Callback to receive the response from the server.
     */
    @Override
    public void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, Headers> listener) {
        // The argument 1 is fixed, so this always requests the same resource.
        Call<DevelopmentModel> call = getDevelopmentApi().getPostData(1);
        call.enqueue(new Callback<DevelopmentModel>() {
            @Override
            public void onResponse(Call<DevelopmentModel> call, Response<DevelopmentModel> response) {
                if (response.isSuccessful()) {
                    // On success the model is the first argument, "none" is the second, and the
                    // headers are the third; the body may be null.
                    listener.onSuccess(response.body(), "none", response.headers());
                } else {
                    // HTTP errors pass null as the model and the status code as a string.
                    listener.onFailure(null, String.valueOf(response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(Call<DevelopmentModel> call, Throwable t) {
                // Transport failures put the localized message in the code slot and pass null
                // headers.
                listener.onFailure(null, t.getLocalizedMessage(), null);
            }
        });
    }

    // MARK: - Getter
    public PSNetworkHelperDevelopmentApi getDevelopmentApi() {
        return mDevelopmentApiService;
    }

    // MARK: - Setter
    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi psNetworkHelperDevelopmentApi) {
        mDevelopmentApiService = psNetworkHelperDevelopmentApi;
    }
}
