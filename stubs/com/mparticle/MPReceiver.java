// Stand-in for mParticle's push broadcast receiver (see MParticle): push messaging is not part of
// the replacement, so it does nothing with what it receives.
package com.mparticle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MPReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
