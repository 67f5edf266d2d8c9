/*
 * Wraps the Retrofit interfaces behind methods that take a bare token and add the Bearer prefix
 * before each call. Constructing a Repository builds every client: three on the base URL from
 * AppPreferences and two IP-lookup clients on their own hosts. The clients live in the companion
 * object, so each new instance rebinds them for all instances, and because they are lateinit they
 * must not be read before the first construction. Suspend methods return Response objects, the BI
 * and IP methods return Observables, and the loyalty and VIP methods return Calls.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.repositories

import com.jalriria.rewardsstore_sdk.models.Dtos.Auth.AuthenticationResponse
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.netcore.RetrofitFactory
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BIRequest
import com.jalriria.rewardsstore_sdk.netcore.model.entities.GetIPResponse
import com.jalriria.rewardsstore_sdk.netcore.model.remote.AbstractionsAPI
import com.jalriria.rewardsstore_sdk.netcore.model.remote.GetIPAPI
import com.jalriria.rewardsstore_sdk.netcore.model.remote.RewardsStoreAPI
import com.jalriria.rewardsstore_sdk.netcore.model.remote.TokenForAuthAPI
import com.jalriria.rewardsstore_sdk.netcore.model.responses.LoyaltyResponse
import com.jalriria.rewardsstore_sdk.netcore.model.responses.MyVIPResponse
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.Response

class Repository {
    /**
     * The prefix is joined straight onto the token, so "abc" becomes "Bearer abc"; the trailing
     * space is required.
     */
    private val BEARER_PREFIX = "Bearer "
    companion object {
        lateinit var tokenAuthApi: TokenForAuthAPI
        lateinit var abstractionsAPI: AbstractionsAPI
        lateinit var hostapi: RewardsStoreAPI
        lateinit var host_ipify: GetIPAPI
        lateinit var host_myip: GetIPAPI
    }

    /**
     * The base URL is read only here, so a change in AppPreferences only reaches Repositories
     * built afterwards.
     */
    init {
        val baseUrl = AppPreferences.getBaseUrl()
        Logger.debug("Base URL on host and token APIs: $baseUrl")
        tokenAuthApi = RetrofitFactory.Companion.retrofit(baseUrl, "CLIENT_DEFAULT").create(TokenForAuthAPI::class.java)
        abstractionsAPI = RetrofitFactory.Companion.retrofit(baseUrl, "CLIENT_DEFAULT").create(AbstractionsAPI::class.java)
        hostapi = RetrofitFactory.Companion.retrofit(baseUrl, "CLIENT_DEFAULT").create(RewardsStoreAPI::class.java)
        // Both IP services share the GetIPAPI interface, but each endpoint only makes sense on its
        // own host.
        // With "tetris.api.url" set, both lookups go to the stand-in server too.
        val standIn = System.getProperty("tetris.api.url")
        // When the system property is set, "ipify/" is appended with no separator, so the property
        // value needs a trailing slash; otherwise the fixed public host is used.
        host_ipify = RetrofitFactory.Companion.retrofit(standIn?.plus("ipify/") ?: "https://api.ipify.org", "CLIENT_DEFAULT").create(GetIPAPI::class.java)
        host_myip = RetrofitFactory.Companion.retrofit(standIn?.plus("myip/") ?: "https://api4.my-ip.io/", "CLIENT_DEFAULT").create(GetIPAPI::class.java)
    }

    suspend fun tokenForAuth(token: String): Response<AuthenticationResponse> {
        return tokenAuthApi.authenticationV2(jwtWithPrefix(token))
    }

    suspend fun getFeatureFlags(token: String, appPartnerId: String): Response<FeatureFlags> =
        abstractionsAPI.getFeatureFlags(jwtWithPrefix(token), appPartnerId)

    fun getIpIpify(): Observable<GetIPResponse> {
        return host_ipify.getIPipify("json")
    }

    fun getIpMyip(): Observable<GetIPResponse> {
        return host_myip.getIPmyip()
    }

    fun sendBIEvent(biRequest: BIRequest, token: String): Observable<Response<Void>> {
        return hostapi.sendBIEvent(jwtWithPrefix(token),biRequest)
    }


    fun sendBIEvent(params: Map<String, String>, token: String):Observable<Response<Void>>{
        return hostapi.sendBIEvent(jwtWithPrefix(token),params)
    }
    /**
     * Builds the same header as jwtWithPrefix.
     */
    fun getLoyalty(token: String): Call<LoyaltyResponse> = hostapi.getLoyalty("Bearer $token")

    fun getMyVIP(token: String): Call<MyVIPResponse> = hostapi.getMyVIP("Bearer $token")

    private fun jwtWithPrefix(accessToken: String):String {
        return "$BEARER_PREFIX$accessToken"
    }

}
