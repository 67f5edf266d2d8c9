/*
 * Retrofit declarations for the VM service. They upload a JS file as multipart, mark a version as
 * released for an app, check the current version and download a file from any URL. The first two
 * send the subscription key header, and every result is parsed by the converter the helper
 * installs.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface PSNetworkHelperVMServiceApi {
    @Multipart
    @PUT("apk/data/{platform}/{fileId}/{version}")
        Call<ResponseBody> uploadJSFile(
        @Header("Ocp-Apim-Subscription-Key") String subscriptionKey,
        @Path("platform") String platform,
        @Path("fileId") String fileId,
        @Path("version") String version,
        @Part MultipartBody.Part file
    );

    /**
     * Same path as the upload with the app id appended; the POST has no body.
     */
    @POST("apk/data/{platform}/{fileId}/{version}/{AppId}")
    Call<ResponseBody> setReselaseVersion(
            @Header("Ocp-Apim-Subscription-Key") String subscriptionKey,
            @Path("platform") String platform,
            @Path("fileId") String fileId,
            @Path("version") String version,
            @Path("AppId") String appId
    );

    /**
     * No subscription key header is sent here.
     */
    @GET("apk/data/check/{platform}/{fileId}")
    Call<PSVMServiceVersionModel> getVMVersion(@Path("platform") String platform,
                                               @Path("fileId") String fileId);

    @GET
    Call<ResponseBody> downloadFileWithUrl(@Url String url);

}
