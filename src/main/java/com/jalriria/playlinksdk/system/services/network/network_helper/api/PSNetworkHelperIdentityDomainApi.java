/*
 * Retrofit calls for an email identity flow. The first registers the email, and the second
 * confirms it with a one-time code and application id to get an IdentityTokenModel. The third
 * checks an identity token.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import retrofit2.Call;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PSNetworkHelperIdentityDomainApi {

    @POST("identity/user/{email}")
    Call<Void> setIdentityEmail(@Path("email") String email);

    @PUT("identity/user/{email}")
    Call<IdentityTokenModel> setValidateEmail(@Path("email") String email, @Query("otp_code") String otpCode, @Query("application_id") String appID);

    /**
     * HEAD returns no body, so only the status code tells the caller whether the token was
     * accepted.
     */
    @HEAD("identity/user/checkToken")
    Call<Void> validateIdentityJwt(@Header("Authorization") String identityJwt);
}
