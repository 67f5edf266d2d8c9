/*
 * Retrofit declarations that post analytics events, one endpoint per event type. Each takes a
 * caller-serialized RequestBody and discards the response body.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PSNetworkHelperUserServiceApi {

    @POST("user/level")
    Call<Void> sendGameLevelEvent(@Body RequestBody logEventModelDto);

    @POST("user/login")
    Call<Void> sendLoginEvent(@Body RequestBody logEventModelDto);

    @POST("user/purchase")
    Call<Void> sendPurchaseEvent(@Body RequestBody logEventModelDto);

    @POST("user/spend")
    Call<Void> sendDailySpendEvent(@Body RequestBody logEventModelDto);

    /**
     * Takes a campaign body instead of a log event body but is sent the same way.
     */
    @POST("user/campaign")
    Call<Void> sendCampaignEvent(@Body RequestBody campaignModelDto);

    @POST("user/custom")
    Call<Void> sendCustomEvent(@Body RequestBody logEventModelDto);
}
