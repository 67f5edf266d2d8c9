package com.jalriria.playlinksdk.configuration;

/**
 * Plain holder whose fields are public and mutable, so the getters do not guard their values.
 */
public class PSAdRewardRedeemResult {
    public boolean success;
    public String payload;

    public PSAdRewardRedeemResult(boolean success, String payload) {
        this.success = success;
        this.payload = payload;
    }

    /**
     * Returns the state associated with the reward redeem result
     * @return true when the redeem is successful
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the payload associated with the reward redeem result
     * @return Payload message
     */
    public String getPayload() {
        return payload;
    }
}
