/*
 * An event holding a remote message's string payload map, which is null until
 * setRemoteMessagePayload stores one.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;
import java.util.Map;

public class PSRemoteMessageEvent extends PSEvent {

    public Map<String, String> mRemoteMessagePayload;

    /**
     * Uses a fixed event name and the current time as the timestamp.
     */
    public PSRemoteMessageEvent() {
        this("SDK remote message payload", new Date());
    }

    public PSRemoteMessageEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public Map<String, String> getRemoteMessagePayload() {
        return mRemoteMessagePayload;
    }

    public void setRemoteMessagePayload(final Map<String, String> payload) {
        mRemoteMessagePayload = payload;
    }
}
