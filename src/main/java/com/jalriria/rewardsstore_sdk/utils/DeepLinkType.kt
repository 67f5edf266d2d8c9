package com.jalriria.rewardsstore_sdk.utils

/**
 * Enum representing the different target location tabs that can be navigated using Deeplinks in the PWA
 */
enum class DeepLinkType(val value: String) {
    /**
     * AWARD deep link i.e. redirect to the Rewards Store main page with awards tab opened
     */
    AWARD("award"),

    /**
     * SECTION deep link i.e. redirect to the Rewards Store main page with current tab(Buy/Free/Checkout) opened
     */
    SECTION("section"),

    /**
     * HOME deep link i.e. redirect to the Rewards Store main page with Buy tab opened
     */
    HOME("home"),

    /**
     * WALLET deep link i.e. redirect to the Rewards Store main page with Wallet/Checkout tab opened
     */
    WALLET("wallet"),

    /**
     * ACCOUNT deep link i.e. redirect to the Rewards Store main page with account overlay opened
     */
    ACCOUNT("account")
}
