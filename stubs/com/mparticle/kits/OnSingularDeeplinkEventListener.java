// Stand-in for the mParticle Singular kit's deep link listener (the kit is an attribution service,
// not rebuilt): the kit hands a resolved link to this listener.
package com.mparticle.kits;

import com.mparticle.AttributionResult;

public interface OnSingularDeeplinkEventListener {
    boolean launchReceivedDeeplink(AttributionResult attributionResult);
}
