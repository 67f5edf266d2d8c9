// Stand-in for the mParticle Singular kit's device attribution listener (the kit is an
// attribution service, not rebuilt).
package com.mparticle.kits;

import java.util.Map;

public interface OnSingularDeviceAttributionInfoListener {
    boolean launchReceivedDeviceAttributionInfo(Map<String, Object> deviceAttributionInfo);
}
