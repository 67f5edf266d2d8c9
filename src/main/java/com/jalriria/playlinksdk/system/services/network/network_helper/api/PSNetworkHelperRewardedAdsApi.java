/*
 * Retrofit calls for rewarded ads: verify a placement, then redeem it with an event id. Both are
 * POSTs that carry only query parameters and no body.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PSNetworkHelperRewardedAdsApi {

    @POST("admon/verify")
    Call<RewardedAdsVerifyModel> verifyAd(@Query("placementName") String placementName);

    /**
     * The transactionID argument is sent under the eventId query name.
     */
    @POST("admon/redeem")
    Call<PSAdRewardRedeemResultModel> redeemAd(@Query("placementName") String placementName, @Query("eventId") String transactionID);
}
