/*
 * Returns the attribution device identifier and network id from PlayLinkSDK.attribution()
 * unchanged, and adds no state or logic of its own.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainAttribution;

public class PlayLinkUnityProxyAttribution implements PSDomainAttribution {
    @Override
    public String attributionDeviceIdentifier() {
        return PlayLinkSDK.attribution().attributionDeviceIdentifier();
    }

    @Override
    public String attributionNetworkID() { return PlayLinkSDK.attribution().attributionNetworkID();
    }
}
