/*
 * Wraps the list that Gson fills from the JSON key "value" with cross-promo link entries. The
 * getter returns that same list, which is null when the key is absent.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoLinkResultModel {

    @SerializedName("value")
    @Expose
    public ArrayList<PSCrossPromoLinkResultValueModel> value;

    public PSCrossPromoLinkResultModel(ArrayList<PSCrossPromoLinkResultValueModel> value) {
        this.value = value;
    }

    public ArrayList<PSCrossPromoLinkResultValueModel> getLinkResultValue() {
        return value;
    }

}
