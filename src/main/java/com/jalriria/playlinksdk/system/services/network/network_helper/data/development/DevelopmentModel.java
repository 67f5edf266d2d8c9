package com.jalriria.playlinksdk.system.services.network.network_helper.data.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson data holder for a post of the development host; absent JSON keys leave the field unset.
 */
public class DevelopmentModel {

    /**
     * Gson leaves an absent or null number at 0 and an absent string at null.
     */
    @SerializedName("userId")
    @Expose
    public int userId;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("body")
    @Expose
    public String body;
}
