/*
 * Retrofit declaration that posts a caller-built request body to the client BI endpoint and
 * ignores the response body.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PSNetworkHelperBIServiceApi {

    @POST("bi/api/PlaylinkClientBI/Client")
    Call<Void> sendDataToBi(@Body RequestBody body);
}
