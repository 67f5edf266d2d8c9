// Stand-in for mParticle's push messaging API (see com.mparticle.MParticle): push messaging is not
// part of the replacement, so these do nothing.
package com.mparticle.messaging;

public class MPMessagingAPI {
    public void enablePushNotifications(String senderId) {
    }

    public void disablePushNotifications() {
    }
}
