/*
 * Lifecycle monitor that ignores pause and resume for any activity.
 */
package com.jalriria.playlinksdk.stubs;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;

public class StubPSLifecycleMonitor implements PSDomainLifecycleMonitor {
    @Override
    public void onPause(Activity launcher) {
    }

    @Override
    public void onResume(Activity launcher) {
    }
}
