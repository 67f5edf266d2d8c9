/*
 * Collects host names and certificate string arrays for network configuration, bound by Gson to
 * the listed JSON keys. The class has only the implicit no-argument constructor, so a new instance
 * starts with every field null. The fields stay null until Gson or the setters fill them, and
 * values are read from the public fields directly.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.dns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSDnsConfigurationModel {

    @SerializedName("aliasHost")
    @Expose
    public String aliasHost;

    @SerializedName("configHost")
    @Expose
    public String configHost;

    @SerializedName("eventsHost")
    @Expose
    public String eventsHost;

    @SerializedName("identityHost")
    @Expose
    public String identityHost;

    @SerializedName("intermediateCertificates")
    @Expose
    public String[] intermediateCertificates;

    @SerializedName("rootCertificates")
    @Expose
    public String[] rootCertificates;

    public void setAliasHost(String value) {
        aliasHost = value;
    }

    public void setConfigHost(String value) {
        configHost = value;
    }

    public void setEventsHost(String value) {
        eventsHost = value;
    }

    public void setIdentityHost(String value) {
        identityHost = value;
    }

    /**
     * Keeps the caller's array itself, so changing its elements afterwards also changes this
     * configuration.
     */
    public void setIntermediateCertificates(String[] value) {
        intermediateCertificates = value;
    }

    public void setRootCertificates(String[] value) {
        rootCertificates = value;
    }
}
