/*
 * Holds the list of ad mediation provider names chosen by the caller, along with lowercase string
 * constants naming the known providers.
 */
package com.jalriria.playlinksdk.configuration;

import java.util.ArrayList;

public class PSMaxMediationConfiguration {
    public ArrayList<String> mMediationProviders;

    /**
     * These constants are plain names; nothing in this class checks list entries against them, so
     * any string is accepted.
     */
    public static final String MAX = "max";
    public static final String ADMOB = "admob";
    public static final String FYBER = "fyber";
    public static final String APPODEAL = "appodeal";
    public static final String IRONSOURCE = "ironsource";
    public static final String HYPERMX = "hypermx";
    public static final String HEYZAP = "heyzap";
    public static final String FUSEPOWERED = "fusepowered";
    public static final String AERSERV = "aerserv";
    public static final String MOPUB = "mopub";
    public static final String TAPDAQ = "tapdaq";
    public static final String ADMARVEL = "admarvel";

    public PSMaxMediationConfiguration(ArrayList<String> mediationProviders) {
        // The caller's list reference is stored, not copied, so later changes to it show through
        // getMediationProviders; a null list stays null.
        this.mMediationProviders = mediationProviders;
    }

    /**
     * Returns mediation provider list.
     * @return the list of mediation providers as ArrayList.
     */
    public ArrayList<String> getMediationProviders() {
        return mMediationProviders;
    }
}
