/*
 * Retrofit call that fetches the SDK event filters as one PSSdkEventsFilterDataModel, with no
 * parameters beyond the base URL.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PSNetworkHelperFeatureFlagApi {

    @GET("featureflags/sdkevents/filters")
    Call<PSSdkEventsFilterDataModel> getEventFilters();
}
