package com.jalriria.rewardsstore_sdk

/**
 * RewardsCallback is an interface that defines callback methods for handling events
 * of the rewards store.
 *
 * Implement this interface to receive notifications about state changes, loyalty updates,
 * and store closure events.
 */
interface RewardsCallback {
    /**
     * Called when loyalty points are successfully updated.
     *
     * @param loyaltyPoints The current number of loyalty points available to the user.
     */
    fun onLoyaltySuccess(loyaltyPoints:Double)

    /**
     * Called when there is an error updating the loyalty points.
     *
     * @param error A description of the error that occurred while updating loyalty points.
     */
    fun onLoyaltyError(error: String)

    /**
     * Called when the state of the store changes.
     *
     * @param state A string representing the new state of the store.
     */
    fun onStateChange(state: String)

    /**
     * Called when the store is closed.
     *
     * @param reason A string indicating the reason for closing the store.
     * @param description Additional information about the closure.
     * @param isError Whether the store was closed because of an error.
     */
    fun onCloseStore(reason: String,description: String, isError:Boolean)

    /**
     * Called when the MyVIP level is successfully updated.
     *
     * @param level The current VIP level of the user.
     */
    fun onMyVIPSuccess(level:Int)
}
