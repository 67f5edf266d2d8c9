/*
 * Retrofit endpoints on the main SDK host: two overloads post BI events and emit a bodiless
 * Response through RxJava, while loyalty and VIP status come back as plain Calls that the caller
 * must enqueue or execute.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.netcore.model.entities.BIRequest
import com.jalriria.rewardsstore_sdk.netcore.model.responses.LoyaltyResponse
import com.jalriria.rewardsstore_sdk.netcore.model.responses.MyVIPResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RewardsStoreAPI {

    /**
     * Both overloads post to one path and differ only in body type, so the configured converter
     * decides what is sent.
     */
    @POST("bi/api/PlaylinkClientBI/Client")
    fun sendBIEvent(
        @Header("Authorization") token:String,
        @Body params: Map<String, String>
    ): Observable<Response<Void>>

    @POST("bi/api/PlaylinkClientBI/Client")
    fun sendBIEvent(
        @Header("Authorization") token:String,
        @Body biRequest: BIRequest
    ): Observable<Response<Void>>

    @GET("rewards/loyalty")
    fun getLoyalty(@Header("Authorization") token: String): Call<LoyaltyResponse>

    @GET("myvip/currentstatus")
    fun getMyVIP(@Header("Authorization") token:String): Call<MyVIPResponse>

}
