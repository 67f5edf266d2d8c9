// Stand-in for the Singular attribution SDK (an attribution service, not rebuilt): the calls the
// code makes change nothing here.
package com.singular.sdk;

public class Singular {
    /**
     * Does nothing here, unlike Singular, which keeps this id and reports it with its events.
     */
    public static void setCustomUserId(String customUserId) {
    }

    public static void unsetCustomUserId() {
    }

    public static void limitDataSharing(boolean limitDataSharing) {
    }
}
