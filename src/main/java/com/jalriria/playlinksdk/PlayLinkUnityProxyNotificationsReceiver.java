/*
 * Broadcast receiver that hands every received Intent to
 * PlayLinkSDK.notifications().notificationReceived without inspecting it. The public no-argument
 * constructor lets Android instantiate the receiver itself.
 */
package com.jalriria.playlinksdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayLinkUnityProxyNotificationsReceiver extends BroadcastReceiver {
    public PlayLinkUnityProxyNotificationsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayLinkSDK.notifications().notificationReceived(intent);
    }
}
