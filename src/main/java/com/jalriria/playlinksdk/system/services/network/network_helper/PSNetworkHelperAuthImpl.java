/*
 * Calls the authentication domain: it validates a client JWT and logs that client out, over
 * Retrofit. The OkHttp client is given the caller's PSNetworkCookieJar, so cookies set by auth
 * responses land in that jar. If the same jar is also handed to the BI helper, its
 * hasSessionCookie check sees them. The service is built only for PSNetworkDomain.Authentication.
 * Neither call retries: each reports the first response or transport failure exactly once.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperAuthDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperAuthImpl implements PSNetworkHelper{
    /**
     * Null unless the constructor received the Authentication domain or setAuthApi was called;
     * both calls use it unchecked.
     */
    public PSNetworkHelperAuthDomainApi mAuthApiService;

    public PSNetworkHelperAuthImpl(String authBaseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        this(authBaseUrl, domain, 60L, cookieJar);
    }

    /**
     * The cookie jar is used only inside the OkHttp client and is not kept as a field.
     */
    public PSNetworkHelperAuthImpl(String authBaseUrl, PSNetworkDomain domain, long maxRequestTimeInSeconds, PSNetworkCookieJar cookieJar) {

        if(domain == PSNetworkDomain.Authentication){
            Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, maxRequestTimeInSeconds, authBaseUrl,cookieJar);
            PSNetworkHelperAuthDomainApi api = provideAuthApi(retrofitBuilder);
            setAuthApi(api);
        }
    }

    public PSNetworkHelperAuthDomainApi getAuthApi(){
        return mAuthApiService;
    }

    public PSNetworkHelperAuthDomainApi provideAuthApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperAuthDomainApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long maxRequestTimeInSeconds, String authBaseUrl, PSNetworkCookieJar cookieJar) {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .callTimeout(maxRequestTimeInSeconds, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build();
        return new Retrofit.Builder()
                .baseUrl(authBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) {
        // A null jwt is concatenated as the text "Bearer null" rather than rejected.
        getAuthApi().validateClientJwt("Bearer " + jwt).enqueue(new Callback<PSAuthDataModel>() {
            @Override
            public void onResponse(Call<PSAuthDataModel> call, retrofit2.Response<PSAuthDataModel> response) {
                if(response.isSuccessful()){
                    // A 2xx response with a null body falls through to the failure below, so the
                    // listener always hears back.
                    if (response.body() != null) {
                        // The first argument is the numeric status as text, for example "200"; the
                        // second is null because there is no error.
                        listener.onSuccess(String.valueOf(response.code()), null, response.body());
                        return;
                    }
                }

                // Covers both non-2xx replies and 2xx replies with empty bodies. For example, a
                // 401 produces a PSAuthenticationError with code 401 and the server's status
                // message.
                listener.onFailure("auth process", new PSAuthenticationError(response.message(), response.code()), null);
            }

            @Override
            public void onFailure(Call<PSAuthDataModel> call, Throwable t) {
                // No response exists here, so the error carries the fixed code 1001 instead of an
                // HTTP status.
                listener.onFailure("auth process", new PSAuthenticationError(t.getLocalizedMessage(), 1001), null);
            }
        });

    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) {
        getAuthApi().logoutClientJwt().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if(response.isSuccessful()){
                    // The response has no body (Void), so success is signalled only by the status
                    // code and the true payload.
                    listener.onSuccess(String.valueOf(response.code()), null, true);
                    return;
                }

                listener.onFailure("auth process", new PSAuthenticationError(response.message(), response.code()), null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onFailure("auth process", new PSAuthenticationError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    public void setAuthApi(PSNetworkHelperAuthDomainApi api) {
        this.mAuthApiService = api;
    }
}
