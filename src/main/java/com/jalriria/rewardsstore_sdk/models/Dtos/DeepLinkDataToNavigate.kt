/*
 * Holds a deep link's type, section and id as three non-null strings.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

data class DeepLinkDataToNavigate(
    val type: String,
    val section: String,
    val id: String
)
