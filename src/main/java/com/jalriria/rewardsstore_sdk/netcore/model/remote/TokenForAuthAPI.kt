/*
 * Suspend call that exchanges a bearer token for an AuthenticationResponse; the query string sets
 * setCookie to false on every request.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.models.Dtos.Auth.AuthenticationResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface TokenForAuthAPI {

    @GET("api/authentication/v2?setCookie=false")
    suspend fun authenticationV2(
        @Header("Authorization") token:String
    ): Response<AuthenticationResponse>

}
