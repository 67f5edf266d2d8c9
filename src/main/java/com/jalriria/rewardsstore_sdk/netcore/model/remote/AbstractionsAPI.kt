/*
 * Retrofit suspend call that fetches one partner app's feature flags; it returns the raw Response,
 * so callers check the HTTP status before reading the body.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface AbstractionsAPI {
    @GET("abstractions/api/features/{partnerAppId}")
    suspend fun getFeatureFlags(
        @Header("Authorization") token:String,
        @Path("partnerAppId") partnerAppId: String
    ): Response<FeatureFlags>
}
