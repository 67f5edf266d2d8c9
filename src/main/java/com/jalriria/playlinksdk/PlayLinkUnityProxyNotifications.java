/*
 * Package-private wrapper that forwards activate, with mVIPUUID and a Firebase token, and
 * deactivate to PlayLinkSDK.notifications().
 */
package com.jalriria.playlinksdk;

public class PlayLinkUnityProxyNotifications {

    void activate(String mVIPUUID, String mobileFirebaseToken)
    {
        PlayLinkSDK.notifications().activate(mVIPUUID, mobileFirebaseToken);
    }
    void deactivate()
    {
        PlayLinkSDK.notifications().deactivate();
    }
}
