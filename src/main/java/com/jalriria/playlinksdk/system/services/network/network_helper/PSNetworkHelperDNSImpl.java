/*
 * Returns mParticle endpoint hosts for an environment without contacting the network.
 * getMParticleDNSConfig fills a new PSDnsConfigurationModel from fixed strings and calls the
 * listener synchronously on the caller's thread. When the domain is MparticleDNS, the constructor
 * still builds a Retrofit proxy of PSNetworkHelperDevelopmentApi. That proxy uses an @Expose-only
 * Gson converter, a whole-call timeout and the shared cookie jar, and is stored in the single
 * field that getDevelopmentApi returns.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation for calls to the mParticle DNS Domain of the network_helper package.
 */
public class PSNetworkHelperDNSImpl implements PSNetworkHelper {
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;

    // MARK: - Constructor
    public PSNetworkHelperDNSImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Supplies the default 60-second whole-call timeout for the built client.
        this(baseUrl, domain, 60, cookieJar);
    }

    public PSNetworkHelperDNSImpl(String baseUrl, PSNetworkDomain domain, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        setupNetworkDomain(domain, baseUrl, timeoutSeconds, cookieJar);
    }

    private void setupNetworkDomain(PSNetworkDomain domain, String baseUrl, long timeoutSeconds, PSNetworkCookieJar cookieJar) {
        // Any other domain leaves mDevelopmentApiService null, so getDevelopmentApi returns null
        // until setDevelopmentApi is called.
        if (domain == PSNetworkDomain.MparticleDNS) {
            // Setup DNS API
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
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

    // MARK: - Implementation
    @Override
    public void getMParticleDNSConfig(PSEnvironment environment, PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> listener) {
        // A fresh model is built on every call, so callers never share one instance.
        PSDnsConfigurationModel configurationModel = new PSDnsConfigurationModel();

        // Only Production and Development set hosts. For any other value, including null, none of
        // the setters run and the model keeps the defaults its class gives.
        if (environment == PSEnvironment.Production) {
            // Each value is a host followed by a path, with no scheme in front.
            configurationModel.setAliasHost("api.prod-service.example/mparticle/api/nativeevents/v1/identity");
            configurationModel.setConfigHost("api.prod-service.example/mparticle/api/config/v4");
            configurationModel.setEventsHost("api.prod-service.example/mparticle/api/nativeevents/v2");
            configurationModel.setIdentityHost("api.prod-service.example/mparticle/api/identity/v1");
        }
        else if (environment == PSEnvironment.Development) {
            configurationModel.setAliasHost("api.dev-service.example/mparticle/api/nativeevents/v1/identity");
            configurationModel.setConfigHost("api.dev-service.example/mparticle/api/config/v4");
            configurationModel.setEventsHost("api.dev-service.example/mparticle/api/nativeevents/v2");
            configurationModel.setIdentityHost("api.dev-service.example/mparticle/api/identity/v1");
        }

        // onSuccess runs before this method returns, with "ok" as the status and null as the
        // second value; this method never calls onFailure.
        listener.onSuccess("ok", null, configurationModel);
    }

    // MARK: - Getters
    public PSNetworkHelperDevelopmentApi getDevelopmentApi() {
        return mDevelopmentApiService;
    }

    // MARK: - Setters
    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi psNetworkHelperDevelopmentApi) {
        mDevelopmentApiService = psNetworkHelperDevelopmentApi;
    }
}
