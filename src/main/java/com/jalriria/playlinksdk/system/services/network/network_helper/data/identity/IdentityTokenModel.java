/*
 * Gson maps the JSON key "token" onto its one public string field, with no other logic.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentityTokenModel {
    @SerializedName("token")
    @Expose
    public String token;
}
