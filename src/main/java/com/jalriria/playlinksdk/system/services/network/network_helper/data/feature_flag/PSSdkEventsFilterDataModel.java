/*
 * Carries event filter settings from a feature flag parsed by Gson: a global excludeAll switch
 * plus four sets of string names, each a separate exclusion list. This class only holds the data.
 * How a name is matched against these sets, and whether excludeAll overrides them, is decided by
 * the code that reads the model.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class PSSdkEventsFilterDataModel {

    /**
     * Defaults to false when the JSON omits this key, since the field is a primitive boolean.
     */
    @SerializedName("excludeAll")
    @Expose
    public boolean excludeAll;

    /**
     * Each of these sets is null rather than empty when its key is missing, so readers need a null
     * check before calling contains.
     */
    @SerializedName("exclude")
    @Expose
    public Set<String> exclude;

    @SerializedName("excludeUserAttribute")
    @Expose
    public Set<String> excludeUserAttribute;

    @SerializedName("excludeUserAttributeChangeEvent")
    @Expose
    public Set<String> excludeUserAttributeChangeEvent;

    @SerializedName("excludeShouldUploadEvent")
    @Expose
    public Set<String> excludeShouldUploadEvent;

    public PSSdkEventsFilterDataModel(boolean excludeAll,
                                      Set<String> exclude,
                                      Set<String> excludeUserAttribute,
                                      Set<String> excludeUserAttributeChangeEvent,
                                      Set<String> excludeShouldUploadEvent) {
        this.excludeAll = excludeAll;
        this.exclude = exclude;
        this.excludeUserAttribute = excludeUserAttribute;
        this.excludeUserAttributeChangeEvent = excludeUserAttributeChangeEvent;
        this.excludeShouldUploadEvent = excludeShouldUploadEvent;
    }

    public Set<String> getExclude() {
        return exclude;
    }

    public Set<String> getExcludeShouldUploadEvent() {
        return excludeShouldUploadEvent;
    }

    public Set<String> getExcludeUserAttribute() {
        return excludeUserAttribute;
    }

    public Set<String> getExcludeUserAttributeChangeEvent() {
        return excludeUserAttributeChangeEvent;
    }

    public boolean isExcludeAll() {
        return excludeAll;
    }
}
