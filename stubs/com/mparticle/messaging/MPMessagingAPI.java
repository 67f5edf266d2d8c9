// Stand-in for mParticle's push messaging API (see com.mparticle.MParticle): keeps the push
// registration (the token and sender id) until push is disabled; nothing is sent anywhere.
package com.mparticle.messaging;

public class MPMessagingAPI {
    private volatile String instanceId;
    private volatile String senderId;

    /** mParticle would fetch the token itself; here only the sender id is kept. */
    public void enablePushNotifications(String senderId) {
        this.senderId = senderId;
    }

    public void disablePushNotifications() {
        instanceId = null;
        senderId = null;
    }

    public void register(String instanceId, String senderId) {
        this.instanceId = instanceId;
        this.senderId = senderId;
    }

    /** The registered push token, or null. */
    public String getInstanceId() {
        return instanceId;
    }

    /** The registered sender id, or null. */
    public String getSenderId() {
        return senderId;
    }
}
