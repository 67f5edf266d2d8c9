/*
 * Retrofit call that checks an APK version. It places platform, bundle id and version number into
 * three path segments and parses the reply as PSPackageManagementVersionCheckModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PSNetworkHelperPackageManagementApi {

    @GET("apk/versions/{platform}/{bundleId}/{versionNumber}")
    Call<PSPackageManagementVersionCheckModel> getApkVersion(@Path("platform") String platform, @Path("bundleId") String bundleId, @Path("versionNumber") String versionNumber);
}
