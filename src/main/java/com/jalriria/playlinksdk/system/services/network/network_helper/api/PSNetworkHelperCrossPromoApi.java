/*
 * Retrofit calls for cross promotion. Two GETs fetch rewards and placements; placements can be
 * fetched with the platform alone or with purchase and install filters. Rewards are saved by
 * posting a caller-built body and deleted by id.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PSNetworkHelperCrossPromoApi {

    @GET("xpromo/rewards")
    Call<PSCrossPromoRewardModel> getCrossPromoRewards();

    /**
     * Every filter is sent as a query string, and Retrofit drops a query parameter whose value is
     * null, so callers may leave some out.
     */
    @GET("xpromo/placements")
    Call<PSCrossPromoLinkResultModel> getCrossPromoLinkWithParams(
            @Query("platform") String platform,
            @Query("installDate") String installDate,
            @Query("lastPurchaseDate") String lastPurchaseDate,
            @Query("lifetimePurchase") String lifetimePurchase);

    @GET("xpromo/placements")
    Call<PSCrossPromoLinkResultModel> getCrossPromoLink(@Query("platform") String platform);

    @POST("xpromo/rewards")
    Call<Void> saveCrossPromoReward(@Body RequestBody body);

    /**
     * The appId argument fills the {id} path segment of the same rewards path used by save.
     */
    @DELETE("xpromo/rewards/{id}")
    Call<Void> deleteCrossPromoReward(@Path("id") String appId);
}
