/*
 * Attribution interface returning empty strings, not null, for both identifiers.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainAttribution;

public class StubAttribution implements PSDomainAttribution {
    @Override
    public String attributionDeviceIdentifier() {
        return "";
    }

    @Override
    public String attributionNetworkID() {
        return "";
    }
}
