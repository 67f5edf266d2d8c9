/*
 * Loyalty reply; every field is nullable and defaults to null when absent.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

class LoyaltyResponse (
    var Loyalty: Double? = null,
    var Message: String? = null,
    var ErrorMessage: String? = null
)
