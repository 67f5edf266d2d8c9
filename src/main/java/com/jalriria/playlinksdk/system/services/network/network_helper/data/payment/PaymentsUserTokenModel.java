/*
 * Wraps a single token string that Gson maps to the JSON key "token", set through the constructor
 * and read through getToken.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentsUserTokenModel {
    @SerializedName("token")
    @Expose
    public String token;

    public PaymentsUserTokenModel(String token) {
        this.token = token;
    }

    public String getToken(){
        return this.token;
    }
}
