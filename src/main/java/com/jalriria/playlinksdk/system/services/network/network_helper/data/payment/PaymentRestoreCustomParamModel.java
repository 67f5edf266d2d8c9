/*
 * Carries an item id and a nonce as Gson-mapped strings; a receipt model holds one of these as its
 * customParameters, and both fields are also readable through getters.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRestoreCustomParamModel {
    @SerializedName("itemId")
    @Expose
    public String itemId;

    @SerializedName("nonce")
    @Expose
    public String nonce;

    public PaymentRestoreCustomParamModel(String itemId, String nonce) {
        this.itemId = itemId;
        this.nonce = nonce;
    }

    public String getItemId(){
        return this.itemId;
    }

    public String getNonce(){
        return this.nonce;
    }
}
