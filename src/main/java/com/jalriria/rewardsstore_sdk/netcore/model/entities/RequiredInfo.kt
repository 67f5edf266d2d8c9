/*
 * Serializable holder of two nullable flags, where null stays distinct from false.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import kotlinx.serialization.Serializable

@Serializable
data class RequiredInfo(
    var Address: Boolean? = null,
    var Email: Boolean? = null
)
