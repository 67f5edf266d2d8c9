package com.jalriria.playlinksdk.configuration;

/**
 * The amount is kept as a String exactly as given; there is no parsing or validation.
 */
public class PSAdReward {
    public String mRewardName, mRewardAmount;

    public PSAdReward(String name, String number) {
        mRewardName = name;
        mRewardAmount = number;
    }

    /**
     * Returns the name associated with the reward
     * @return Reward name
     */
    public String getRewardName() {
        return mRewardName;
    }

    /**
     * Returns the amount of reward
     * @return Reward amount
     */
    public String getRewardAmount() {
        return mRewardAmount;
    }
}
