/*
 * Serializable set of feature flags, in which only orientation may be null.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlags(
    var loyaltyLogin: Boolean,
    var brazeBlocker: Boolean,
    var orientation: String?
) {
    /**
     * Being declared in the body, it defaults to false and is left out of data-class equals and
     * copy.
     */
    var customSupport: Boolean = false
}
