package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * Carries support data whose three fields stay null until their setters run.
 */
public class PSCustomerSupportEvent extends PSEvent{

    public PSCustomerSupportEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    /** The Customer Support Code of the user that will be used by support team to help them*/
    public String mSupportCode;

    /** The token that a User can use in the support platform*/
    public String mCustomerSupportToken;

    /**The player identification*/
    public String mPlayerId;

    public String getCustomerSupportToken() {
        return mCustomerSupportToken;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getSupportCode() {
        return mSupportCode;
    }

    /**
     * Despite its name this sets the support code read back by getSupportCode.
     */
    public void setCustomerCode(String customerCode) {
        mSupportCode = customerCode;
    }

    public void setCustomerSupportToken(String customerSupportToken) {
        mCustomerSupportToken = customerSupportToken;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }
}
