/*
 * An event that can carry SDK activation options; the options field stays null until
 * setActivationOptions stores them.
 */
package com.jalriria.playlinksdk.system.events;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;

import java.util.Date;

public class PSTechEvent extends PSEvent {

    public PSTechEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public PSActivationOptions mActivationOptions;

    public PSActivationOptions getActivationOptions() {
        return mActivationOptions;
    }

    public void setActivationOptions(final PSActivationOptions options) {
        mActivationOptions = options;
    }
}
