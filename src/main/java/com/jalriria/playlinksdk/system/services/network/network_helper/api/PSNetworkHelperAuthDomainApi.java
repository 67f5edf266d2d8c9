/*
 * Retrofit calls against the authentication service: a logout POST with no body, and a GET that
 * sends the client JWT in the Authorization header.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PSNetworkHelperAuthDomainApi {

    @POST("api/authentication/logout")
    Call<Void> logoutClientJwt();

    /**
     * The caller supplies the whole header value as sent, including any scheme prefix.
     */
    @GET("api/authentication/v2")
    Call<PSAuthDataModel> validateClientJwt(@Header("Authorization") String clientJwt);
}
