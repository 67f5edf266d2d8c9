/*
 * Retrofit contract for two IP-lookup services, each parsed into GetIPResponse and delivered as an
 * RxJava Observable.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.netcore.model.entities.GetIPResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface GetIPAPI {

    /**
     * Path "." requests the base URL itself.
     */
    @GET(".")
    fun getIPipify(
        @Query("format") format: String
    ): Observable<GetIPResponse>

    @GET("ip.json")
    fun getIPmyip(): Observable<GetIPResponse>
}
