// Stand-in for the Adjust SDK's instance (see Adjust): the device's Adjust id is a random id made
// once; there is no attribution (an organic install) until setAttributionNetwork names the network
// the install came from.
package com.adjust.sdk;

import java.util.UUID;

public class AdjustInstance {
    private final String adid = UUID.randomUUID().toString().replace("-", "");
    private volatile AdjustAttribution attribution;

    public String getAdid() {
        return adid;
    }

    public AdjustAttribution getAttribution() {
        return attribution;
    }

    /** A null network makes the install organic again. */
    public void setAttributionNetwork(String network) {
        AdjustAttribution newAttribution = null;
        if (network != null) {
            newAttribution = new AdjustAttribution();
            newAttribution.network = network;
        }
        attribution = newAttribution;
    }
}
