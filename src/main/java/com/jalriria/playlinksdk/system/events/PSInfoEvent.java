/*
 * An event with an upload flag that starts true until setShouldUploadEvent changes it.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSInfoEvent extends PSEvent {

    private boolean shouldUploadEvent = true;

    public PSInfoEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    /**
     * Returns the value just stored, so a caller can set and test the flag in one expression.
     */
    public boolean setShouldUploadEvent(boolean value) {
        shouldUploadEvent = value;
        return value;
    }

    public boolean shouldUploadEvent() {
        return shouldUploadEvent;
    }
}
