/*
 * An event subtype with no own fields that passes its name and timestamp to the base.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSCommerceEvent extends PSEvent {

    public PSCommerceEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }
}
