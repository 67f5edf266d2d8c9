// Stand-in for the Adjust attribution SDK (an attribution service, not rebuilt; the code calls the
// v4 synchronous getters, which the served v5 lacks). Adjust is started by its mParticle kit, which
// is not here either, so it has no device id and no attribution yet.
package com.adjust.sdk;

public class Adjust {
    private static final AdjustInstance DEFAULT_INSTANCE = new AdjustInstance();

    public static AdjustInstance getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
