/*
 * An event reporting whether a user is logged in; the flag is false, as for any Java boolean
 * field, until setIsUserLogged changes it.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSUserStateEvent extends PSEvent {

    public boolean mIsUserLogged;

    public PSUserStateEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public boolean getIsUserLogged() {
        return mIsUserLogged;
    }

    public void setIsUserLogged(final boolean isUserLogged) {
        mIsUserLogged = isUserLogged;
    }

}
