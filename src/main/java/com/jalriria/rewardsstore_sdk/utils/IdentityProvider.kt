/*
 * Lists sign-in providers, each paired with its string identifier.
 */
package com.jalriria.rewardsstore_sdk.utils

/**
 * Identity provider
 */
internal enum class IdentityProvider(val value: String) {
    Loyalty("LoyaltyLogin"),

    Apple("Apple"),

    Google("Google"),

    Anonymous("Anonymous"),

    Facebook("Facebook")
}
