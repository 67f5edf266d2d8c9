/*
 * An event subtype carrying one optional tag string, which stays null until setTag stores one and
 * getTag returns it unchanged.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSCustomerEvent extends PSEvent {

    public String mTag;

    public PSCustomerEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(final String tag) {
        mTag = tag;
    }
}
