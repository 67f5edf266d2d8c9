package com.jalriria.rewardsstore_sdk.models.Dtos

import kotlinx.serialization.Serializable

/**
 * Serializable DTO holding the type, section, id and anonymous LP to show.
 */
@Serializable
data class ShowMobile(
    val type: String? = null,
    val section: String? = null,
    val id: String? = null,
    val anonymousLP: Long = 0L
)
