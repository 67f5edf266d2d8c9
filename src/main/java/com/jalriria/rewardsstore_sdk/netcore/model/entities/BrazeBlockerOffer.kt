/*
 * Groups blocker DTOs by integer priority with an app partner id; toString renders pretty-printed
 * JSON.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.google.gson.GsonBuilder

data class BrazeBlockerOffer(
    val prioritizedBlockers: Map<Int, List<BrazeBlockerDto>>,
    val appPartnerId: String)
{
    override fun toString(): String {
        return GsonBuilder().setPrettyPrinting().create().toJson(this)
    }
}
