// Stand-in for the Adjust attribution SDK (an attribution service, not rebuilt; the code calls the
// v4 synchronous getters, which the served v5 lacks): one instance, which knows the device's id and,
// where a test sets it, the network the install came from.
package com.adjust.sdk;

public class Adjust {
    private static final AdjustInstance DEFAULT_INSTANCE = new AdjustInstance();

    public static AdjustInstance getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
