/*
 * Retrofit declaration that posts a prebuilt request body to the anonymous activation BI endpoint;
 * the Void result discards any response body.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PSNetworkHelperAnonBIServiceApi {

    @POST("bi/api/PlaylinkClientBI/Activation")
    Call<Void> sendDataToAnonBi(@Body RequestBody body);
}
