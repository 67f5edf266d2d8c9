/*
 * Sends package version checks to a package management HTTP service and reports the outcome
 * through a three-argument listener. The constructor builds the whole stack only for the
 * PackageManagement domain: a Gson converter, an OkHttp client with a call timeout and the
 * supplied cookie jar, and a Retrofit proxy for the API interface, which it stores in
 * mApkApiService. getVersion reads that stored proxy, so the object must have been built with the
 * matching domain before it is called.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPackageManagementApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperPackageManagementImpl implements PSNetworkHelper {

    public PSNetworkHelperPackageManagementApi mApkApiService;

    public PSNetworkHelperPackageManagementImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar customCookieJar) {

        // Uses a default timeout of 60, which provideRetrofitBuilder reads as seconds.
        this(baseUrl, domain, 60, customCookieJar);
    }

    public PSNetworkHelperPackageManagementImpl(String baseUrl, PSNetworkDomain domain, long timeoutOverride, PSNetworkCookieJar customCookieJar) {

        // For any other domain nothing is built and mApkApiService keeps its default null.
        if (domain == PSNetworkDomain.PackageManagement) {

            // Only fields marked with Gson's @Expose take part when request and response models
            // are converted.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder builder = provideRetrofitBuilder(gson, timeoutOverride, baseUrl, customCookieJar);

            PSNetworkHelperPackageManagementApi apkAPIService = provideApkApi(builder);

            setPackageApi(apkAPIService);
        }
    }

    public PSNetworkHelperPackageManagementApi getPackageManagementApi() {
        return mApkApiService;
    }

    @Override
    public void getVersion(String packageName, String currentChannel, String currentVersion, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> callback) {

        // The three version arguments go to the API interface unchanged. enqueue returns at once,
        // and the result arrives later in one of the two methods below.
        Call<PSPackageManagementVersionCheckModel> apkversion_callback = getPackageManagementApi().getApkVersion(packageName, currentChannel, currentVersion);
            apkversion_callback.enqueue(new Callback<PSPackageManagementVersionCheckModel>() {
                @Override
                public void onResponse(Call<PSPackageManagementVersionCheckModel> call, Response<PSPackageManagementVersionCheckModel> response) {
                    // Any 2xx status counts as success. The listener gets the status code as text,
                    // so 200 becomes "200", then no second value, then the parsed body.
                    if (response.isSuccessful()) {
                        // API call was successful
                        callback.onSuccess(String.valueOf(response.code()), null, response.body());
                    } else {
                        // API call was not successful (e.g., server error)
                        callback.onFailure(response.message(), String.valueOf(response.code()), null);
                    }
                }

                // Reached when no HTTP response arrives, such as a timeout or a connection error.
                // The first two arguments are the throwable's localized and plain messages.
                @Override
                public void onFailure(Call<PSPackageManagementVersionCheckModel> call, Throwable t) {
                    // API call failed (e.g., no network connection)
                    callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
                }
            });
    }

    public PSNetworkHelperPackageManagementApi provideApkApi(Retrofit.Builder restAdapter) {
        Retrofit retrofit = restAdapter.build();
        return retrofit.create(PSNetworkHelperPackageManagementApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeOverride, String baseUrl, PSNetworkCookieJar customCookieJar) {

        // callTimeout limits the whole call, from connecting to reading the body. With the default
        // of 60, any call still running after one minute is cut off.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .callTimeout(timeOverride, TimeUnit.SECONDS);

        httpClientBuilder.cookieJar(customCookieJar);

        OkHttpClient client = httpClientBuilder.build();

        // The builder is returned unbuilt. provideApkApi calls build, and at that point Retrofit
        // rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setPackageApi(PSNetworkHelperPackageManagementApi apiService) {
        mApkApiService = apiService;
    }
}
