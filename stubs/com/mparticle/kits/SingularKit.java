// Stand-in for the mParticle Singular kit (an attribution service, not rebuilt): the app sets the
// listeners the kit hands links and device attribution to.
package com.mparticle.kits;

public class SingularKit {
    public static OnSingularDeeplinkEventListener singularDeeplinkResponseListenerProxy;
    public static OnSingularDeviceAttributionInfoListener singularDeviceAttributionListenerProxy;
}
