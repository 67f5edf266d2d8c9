// Stand-in for the mParticle Adjust kit's deep link listener (the kit is an attribution service,
// not rebuilt): the kit hands a deep link it receives to this listener.
package com.mparticle.kits;

import android.net.Uri;

public interface OnDeeplinkEventListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
