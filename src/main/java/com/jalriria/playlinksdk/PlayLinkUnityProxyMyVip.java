/*
 * Forwards VIP tier changes to PlayLinkSDK.myVIP(), adding Long-suffixed variants that take the
 * date as a count of seconds since the epoch instead of a Date.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

import java.util.Date;

public class PlayLinkUnityProxyMyVip implements PSDomainMyVIP{

    @Override
    public void tierDown(long tier, Date date) {
        PlayLinkSDK.myVIP().tierDown(tier, date);
    }

    public void tierDownLong(long tier, long date) {
        // Date expects milliseconds, so the seconds value is scaled by 1000; for example, 60
        // becomes 60000.
        tierDown(tier, new Date(date * 1000));
    }

    @Override
    public void tierUp(long tier, Date date) {
        PlayLinkSDK.myVIP().tierUp(tier, date);
    }

    public void tierUpLong(long tier, long date) {
        tierUp(tier, new Date(date * 1000));
    }
}
