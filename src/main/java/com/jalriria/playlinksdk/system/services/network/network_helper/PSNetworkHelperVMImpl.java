/*
 * Builds a Retrofit client for the VM service and wraps its four calls in callback-style methods.
 * In the constructor only the VM domain builds anything: an OkHttp client with a whole-call
 * timeout and the given cookie jar, a Gson converter limited to @Expose fields, and the API proxy
 * stored in mVMServiceApiService. Each request method enqueues its call asynchronously. It then
 * turns Retrofit's response or transport failure into onSuccess or onFailure on the listener,
 * filling the three listener slots differently per method.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperVMServiceApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperVMImpl implements PSNetworkHelper {
    /**
     * Set only when the constructor gets the VM domain or setVMApi is called; otherwise it stays
     * null and every request method throws NullPointerException at getVMApi().
     */
    public PSNetworkHelperVMServiceApi mVMServiceApiService;
    /**
     * Sent as the Ocp-Apim-Subscription-Key header on upload and release calls, but not on version
     * checks or downloads.
     */
    public String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";

    public PSNetworkHelperVMImpl(
            String baseUrl,
            PSNetworkDomain networkDomain,
            PSNetworkCookieJar networkCookieJar) {
        // Defaults the whole-call timeout to 60 seconds.
        this(baseUrl, networkDomain, 60, networkCookieJar);
    }

    public PSNetworkHelperVMImpl(
            String baseUrl,
            PSNetworkDomain networkDomain,
            long timeOutInSeconds,
            PSNetworkCookieJar networkCookieJar) {
        // A null domain makes the switch throw NullPointerException; any domain other than VM
        // leaves the API unset.
        switch (networkDomain) {
            case VM:
                // Only fields marked @Expose are serialized or parsed, so model fields without it
                // keep their defaults.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                Retrofit.Builder builderVM = provideRetrofitBuilder(gson, timeOutInSeconds, baseUrl, networkCookieJar);
                PSNetworkHelperVMServiceApi userApi = provideUserApi(builderVM);
                setVMApi(userApi);
                break;
            default:
                break;
        }
    }

    public PSNetworkHelperVMServiceApi getVMApi() {
        return mVMServiceApiService;
    }

    /**
     * callTimeout bounds the entire call, from connecting through reading the body, and in OkHttp
     * 0 means no limit. Retrofit rejects a baseUrl with path segments that does not end in a
     * slash. The builder is returned unbuilt so provideUserApi can finish it.
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar networkCookieJar) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .callTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(networkCookieJar)
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Builds a new Retrofit instance on each call and creates the interface proxy from it.
     */
    public PSNetworkHelperVMServiceApi provideUserApi(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder.build()
                .create(PSNetworkHelperVMServiceApi.class);
    }

    public void setVMApi(PSNetworkHelperVMServiceApi mVMServiceApiService) {
        this.mVMServiceApiService = mVMServiceApiService;
    }

    @Override
    public void uploadJSFile(
            String platform,
            String Id,
            String version,
            File jsFile,
            PSNetworkCallbackListener<String, String, String> listener) {
        // The file is read when the request is written, not here, so it must still exist when the
        // call runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), jsFile);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", jsFile.getName(), requestFile);


        // enqueue returns at once; the listener is called later from Retrofit's callback, which on
        // Android runs on the main thread.
        getVMApi().uploadJSFile(subscriptionKey, platform, Id, version, body).enqueue(
                new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            reportBodyText(response, listener);
                        } else {
                            // A non-2xx status fills the three slots with the status message, the
                            // error body's String.valueOf form and the code, each with a text
                            // prefix; for example, a 404 gives "code: 404".
                            listener.onFailure("message: " + response.message(), "errorBody: " + String.valueOf(response.errorBody()), "code: " + String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures such as no connection, a timeout or a cancel have no
                        // status code, so the third slot gets fixed text instead.
                        listener.onFailure("message: " + t.getMessage(), "localizedMessage: " + t.getLocalizedMessage(), "failed to upload the file");
                    }
                });
    }

    /**
     * Hands a successful response's body to the listener as text; a 204 body is null here and is
     * passed on as an empty string.
     */
    private void reportBodyText(Response<ResponseBody> response, PSNetworkCallbackListener<String, String, String> listener) {
        try {
            ResponseBody responseBody = response.body();
            // string() reads the rest of the body into memory and closes it; an I/O error during
            // that read goes to onFailure with the status code.
            String jsData = responseBody != null ? responseBody.string() : "";
            // The body text goes in the first slot and the code as text in the third, for example
            // "200"; the middle slot is null.
            listener.onSuccess(jsData, null, String.valueOf(response.code()));
        } catch (IOException e) {
            listener.onFailure("message: " + e.getMessage(), "localizedMessage: " + e.getLocalizedMessage(), "code: " + String.valueOf(response.code()));
        }
    }

    @Override
    public void setReleaseVersion(
            String platform,
            String Id,
            String version,
            String appId,
            PSNetworkCallbackListener<String, String, String> listener) {
        // Same flow as uploadJSFile but with no body; the app id is the last path segment.
        getVMApi().setReselaseVersion(subscriptionKey, platform, Id, version, appId).enqueue(
                new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            reportBodyText(response, listener);
                        } else {
                            listener.onFailure("message: " + response.message(), "errorBody: " + String.valueOf(response.errorBody()), "code: " + String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        listener.onFailure("message: " + t.getMessage(), "localizedMessage: " + t.getLocalizedMessage(), "failed to upload the file");
                    }
                });
    }

    @Override
    public void getVMServiceVersion(String platform,
                                    String Id,
                                    PSNetworkCallbackListener<String, String, PSVMServiceVersionModel> listener) {
        // Unlike upload and release, this call sends no subscription key header.
        getVMApi().getVMVersion(platform, Id).enqueue(
                new Callback<PSVMServiceVersionModel>() {

                    @Override
                    public void onResponse(Call<PSVMServiceVersionModel> call, Response<PSVMServiceVersionModel> response) {
                        if (response.isSuccessful()) {
                            // Here the code string fills the first slot and the parsed model the
                            // third; Retrofit gives a null body for 204 and 205.
                            listener.onSuccess(String.valueOf(response.code()), null, response.body());
                        } else {
                            // Failure passes the status message and the code, with null in the
                            // third slot.
                            listener.onFailure(response.message(), String.valueOf(response.code()), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<PSVMServiceVersionModel> call, Throwable t) {
                        listener.onFailure(t.getMessage(), t.getLocalizedMessage(), null);
                    }
                });
    }

    @Override
    public void downloadFileFromUrl(String url,
                                    Context context,
                                    PSNetworkCallbackListener<ResponseBody, String, String> listener) {
        // The url may be absolute, replacing the base URL, or relative to it.
        getVMApi().downloadFileWithUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The listener gets the open ResponseBody and must read or close it.
                    listener.onSuccess(response.body(), null, String.valueOf(response.code()));
                } else {
                    // The first slot is null on both failure paths of a download.
                    listener.onFailure(null, "errorBody: " + String.valueOf(response.errorBody()), "code: " + String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(null, "localizedMessage: " + t.getLocalizedMessage(), "failed to download the file");
            }
        });
    }

}
