package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * Describes an event in the application's navigation flow (e.g, usually changing from one scene to another)
 *
 */
public class PSNavigationEvent extends PSEvent {

    /**
     * Name of the application's scene/screen that a navigation event occurred in
     */
    public final String mScreenName;

    /**
     * Screen name is fixed at construction and may be null.
     */
    public PSNavigationEvent(final String name, final Date timestamp, final String screenName) {
        super(name, timestamp);
        mScreenName = screenName;
    }

    /**
     * Gets the screen that a navigation event has produced, or that the current usage is in
     *
     * @return the name of the screen
     */
    public String getScreenName() {
        return mScreenName;
    }
}
