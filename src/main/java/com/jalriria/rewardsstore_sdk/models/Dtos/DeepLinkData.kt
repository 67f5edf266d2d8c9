package com.jalriria.rewardsstore_sdk.models.Dtos

/**
 * Used inside the SDK (DeepLinkDataToNavigate is what the game hands in); all three fields are non-null strings.
 */
data class DeepLinkData(
    val deepLinkType: String,
    val deepLinkSection: String,
    val deepLinkElementId: String
)
