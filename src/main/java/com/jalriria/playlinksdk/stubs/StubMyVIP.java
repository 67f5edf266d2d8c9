/*
 * MyVIP tier interface whose tier up and tier down calls ignore the period and date passed in.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

import java.util.Date;

public class StubMyVIP implements PSDomainMyVIP {

    @Override
    public void tierDown(long expirationPeriodInDays, Date expirationDate) {
    }

    @Override
    public void tierUp(long expirationPeriodInDays, Date expirationDate) {
    }
}
