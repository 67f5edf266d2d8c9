package com.jalriria.playlinksdk.api;

/**
 * <b>PlaySDK Cross Promotion Listener Interface.</b>
 */
public interface PSDomainCrossPromoListener {

    /**
     * On cross promo received reward.
     *
     * @param success    - True if the cross promo returned a reward, false otherwise.
     * @param rewardType - Type of reward.
     **/
    void onCrossPromoRewardReceived(boolean success, String rewardType);

    /**
     * On cross promo shown.
     *
     * @param success - True if the cross promo is shown, false otherwise.
     * @param message - Message sent in the event.
     **/
    void onCrossPromoShown(boolean success, String message);
}
