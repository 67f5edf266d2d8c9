/*
 * Describes one published file version for a platform: a file id, a version number, a URL and a
 * release time, all kept as strings exactly as Gson maps them from JSON.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSVMServiceVersionModel {
    @SerializedName("platform")
    @Expose
    public String platform;

    @SerializedName("fileId")
    @Expose
    public String fileId;

    /**
     * Held as a string, so equals or compareTo on two versions compares text, not numbers; "10"
     * sorts before "9".
     */
    @SerializedName("versionNumber")
    @Expose
    public String versionNumber;

    @SerializedName("url")
    @Expose
    public String url;

    /**
     * Stored unparsed; no date format is enforced here.
     */
    @SerializedName("releasedAt")
    @Expose
    public String releasedAt;

    public PSVMServiceVersionModel(String platform, String fileId, String versionNumber, String url, String releasedAt) {
        this.platform = platform;
        this.fileId = fileId;
        this.versionNumber = versionNumber;
        this.url = url;
        this.releasedAt = releasedAt;
    }

    public String getFileId(){
        return this.fileId;
    }

    public String getPlatform(){
        return this.platform;
    }

    public String getReleasedAt(){
        return this.releasedAt;
    }

    public String getUrl(){
        return this.url;
    }

    public String getVersionNumber(){
        return this.versionNumber;
    }
}
