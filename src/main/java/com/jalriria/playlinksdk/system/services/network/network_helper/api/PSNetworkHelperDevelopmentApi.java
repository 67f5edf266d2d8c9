/*
 * Retrofit call that fetches one post by its integer id, written into the path, and maps the JSON
 * to DevelopmentModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PSNetworkHelperDevelopmentApi {

    @GET("posts/{id}")
    Call<DevelopmentModel> getPostData(@Path("id") int userID);
}
