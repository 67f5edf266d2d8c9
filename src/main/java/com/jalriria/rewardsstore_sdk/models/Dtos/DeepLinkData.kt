package com.jalriria.rewardsstore_sdk.models.Dtos

/**
 * Internal to the SDK, unlike DeepLinkDataToNavigate; all three fields are non-null strings.
 */
internal data class DeepLinkData(
    val deepLinkType: String,
    val deepLinkSection: String,
    val deepLinkElementId: String
)
