// Stand-in for the Adjust SDK's instance (see Adjust): null until Adjust knows the device.
package com.adjust.sdk;

public class AdjustInstance {
    public String getAdid() {
        return null;
    }

    public AdjustAttribution getAttribution() {
        return null;
    }
}
