// Stand-in for the mParticle Adjust kit (an attribution service, not rebuilt): the app sets the
// listener the kit hands deep links to.
package com.mparticle.kits;

public class AdjustKit {
    public static OnDeeplinkEventListener deeplinkResponseListenerProxy;
}
