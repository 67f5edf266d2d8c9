/*
 * Holds the result of a package version check as Gson maps it to and from JSON, each field bound
 * to the key named in its @SerializedName annotation. All six values are plain strings, so a
 * version number or release time is kept exactly as received and is never parsed or compared here.
 * The getters return the stored references unchanged.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.apk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSPackageManagementVersionCheckModel {

    @SerializedName("platform")
    @Expose
    public String platform;

    @SerializedName("bundleId")
    @Expose
    public String bundleId;

    @SerializedName("versionNumber")
    @Expose
    public String versionNumber;

    @SerializedName("releaseNotes")
    @Expose
    public String releaseNotes;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("releasedAt")
    @Expose
    public String releasedAt;

    /**
     * Stores each argument as given, with no null or format check. When Gson builds an instance
     * from JSON, a key missing from the payload leaves its field null.
     */
    public PSPackageManagementVersionCheckModel(String platform,
                                                String bundleId,
                                                String versionNumber,
                                                String releaseNotes,
                                                String url,
                                                String releasedAt) {
        this.platform = platform;
        this.bundleId = bundleId;
        this.versionNumber = versionNumber;
        this.releaseNotes = releaseNotes;
        this.url = url;
        this.releasedAt = releasedAt;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getReleasedAt() {
        return releasedAt;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionNumber() {
        return versionNumber;
    }
}
