package com.jalriria.playlinksdk.configuration;

/**
 * Same form as PSAdReward; the amount stays an unparsed String.
 */
public class PSMaxMediationReward {
    public String mRewardName, mRewardAmount;

    public PSMaxMediationReward(String name, String number) {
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
