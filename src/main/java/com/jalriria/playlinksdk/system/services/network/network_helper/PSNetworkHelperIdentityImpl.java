/*
 * Sends identity requests through a Retrofit proxy of PSNetworkHelperIdentityDomainApi, which is
 * built only when the domain is Identity. The requests register an email, validate an email with a
 * client id and token, and check a JWT. Each method enqueues its Call and reports to a listener
 * typed <String, PSIdentityError, Headers>. Success carries a status code or token plus the
 * response headers. Failure carries an operation label, a PSIdentityError and the headers when a
 * reply exists; transport failures use error code 1001 with null headers.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperIdentityDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation for calls to the Identity Domain of the network_helper package.
 */
public class PSNetworkHelperIdentityImpl implements PSNetworkHelper {
    public PSNetworkHelperIdentityDomainApi mIdentityApiService;

    // MARK: - Constructor
    public PSNetworkHelperIdentityImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Uses a 60-second whole-call timeout.
        this(baseUrl, domain, 60, cookieJar);
    }

    public PSNetworkHelperIdentityImpl(String baseUrl, PSNetworkDomain domain, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        setupNetworkDomain(domain, baseUrl, timeoutSeconds, cookieJar);
    }

    private void setupNetworkDomain(PSNetworkDomain domain, String baseUrl, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        // Any other domain leaves mIdentityApiService null, so the three request methods need
        // setIdentityApi to be called before use.
        if (domain == PSNetworkDomain.Identity) {
            // Setup Identity API
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeoutSeconds, baseUrl, cookieJar);
            PSNetworkHelperIdentityDomainApi api = provideIdentityApi(retrofitBuilder);
            setIdentityApi(api);
        }
    }

    // MARK: - Provider
    public PSNetworkHelperIdentityDomainApi provideIdentityApi(Retrofit.Builder builder) {
        return builder.build().create(PSNetworkHelperIdentityDomainApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeoutSeconds, String baseUrl, PSNetworkCookieJar cookieJar) {
        // Every request and response passes through the given cookie jar, which decides which
        // cookies are kept and sent back.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).cookieJar(cookieJar).build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder;
    }

    // MARK: - Implementation
    @Override
    public void identityByEmailNetworkCall(String email,
                                           PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
        // The API method returns Call<Void>, so only the status and headers of the reply are used.
        Call<Void> call = getIdentityApi().setIdentityEmail(email);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(String.valueOf(response.code()), null, response.headers());
                } else {
                    // HTTP errors keep the real status in PSIdentityError, and the headers are
                    // still forwarded; for example, a 401 reply gives the reason phrase and 401.
                    PSIdentityError identityError = new PSIdentityError(response.message(), response.code());
                    listener.onFailure("identifyEmail", identityError, response.headers());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // 1001 marks a failure with no HTTP status, such as a timeout or lost connection,
                // and the "identifyEmail" label tells the listener which call failed.
                PSIdentityError identityError = new PSIdentityError(t.getLocalizedMessage(), 1001);
                listener.onFailure("identifyEmail", identityError, null);
            }
        });
    }

    @Override
    public void validateEmailNetworkCall(String email, String clientId, String token,
                                         PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {

        // email, clientId and token go to the API method unchanged, and the reply body is parsed
        // into IdentityTokenModel, whose token becomes the success value.
        Call<IdentityTokenModel> call = getIdentityApi().setValidateEmail(email, clientId, token);

        call.enqueue(new Callback<IdentityTokenModel>() {
            @Override
            public void onResponse(Call<IdentityTokenModel> call, Response<IdentityTokenModel> response) {
                if (response.isSuccessful()) {
                    // A successful response with a null body is reported through onFailure,
                    // so the listener always hears back.
                    if (response.body() != null)
                        listener.onSuccess(response.body().token, null, response.headers());
                    else
                        listener.onFailure("validateEmail", new PSIdentityError(response.message(), response.code()), response.headers());
                } else {
                    PSIdentityError identityError = new PSIdentityError(response.message(), response.code());
                    listener.onFailure("validateEmail", identityError, response.headers());
                }
            }

            @Override
            public void onFailure(Call<IdentityTokenModel> call, Throwable t) {
                PSIdentityError identityError = new PSIdentityError(t.getLocalizedMessage(), 1001);
                listener.onFailure("validateEmail", identityError, null);
            }
        });
    }

    @Override
    public void validateIdentityJWT(String jwt,
                                    PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
        // Adds the bearer scheme in front of the JWT, so "abc.def.ghi" becomes "Bearer
        // abc.def.ghi"; by Java string concatenation, a null jwt becomes "Bearer null".
        String bearerToken = "Bearer " + jwt;
        Call<Void> call = getIdentityApi().validateIdentityJwt(bearerToken);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Success reports only the status code, such as "200", together with the
                    // headers; no body is read.
                    listener.onSuccess(String.valueOf(response.code()), null, response.headers());
                } else {
                    PSIdentityError identityError = new PSIdentityError(response.message(), response.code());
                    listener.onFailure("validateIdentityJWT", identityError, response.headers());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Follows the same 1001 convention as the other two calls, under the label
                // "validateIdentityJWT".
                PSIdentityError identityError = new PSIdentityError(t.getLocalizedMessage(), 1001);
                listener.onFailure("validateIdentityJWT", identityError, null);
            }
        });
    }

    // MARK: - Getters
    public PSNetworkHelperIdentityDomainApi getIdentityApi() {
        return mIdentityApiService;
    }

    // MARK: - Setters
    public void setIdentityApi(PSNetworkHelperIdentityDomainApi psNetworkHelperIdentityDomainApi) {
        mIdentityApiService = psNetworkHelperIdentityDomainApi;
    }
}
