package com.jalriria.rewardsstore_sdk.globalstates

/**
 * Enum class representing the different states of the Perks Store.
 *
 * @property Closed The store is closed.
 * @property Started The store has been started.
 * @property PreloadingInProgress The store is preloading its content.
 * @property ReadyToShow The store is loaded and ready to be displayed.
 * @property Showing The store is being displayed.
 * @property Backgrounded The store is in the background.
 */
enum class StoreState {
    /**
     * Only ReadyToShow and Showing count as loaded in StoreManager.isStoreLoaded.
     */
    Closed,
    Started,
    PreloadingInProgress,
    ReadyToShow,
    Showing,
    Backgrounded,
}
