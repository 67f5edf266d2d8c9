// Stand-in for mParticle's attribution listener (see MParticle): kits report attribution results
// and errors through it.
package com.mparticle;

public interface AttributionListener {
    void onResult(AttributionResult result);

    void onError(AttributionError error);
}
