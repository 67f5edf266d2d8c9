// Stand-in for the Adjust SDK's attribution (see Adjust): the network the install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
}
