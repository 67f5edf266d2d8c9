/*
 * Holds one reward record decoded by kotlinx.serialization, with each property name used exactly
 * as written as its key in the serialized form; the nested RequiredInfo value is decoded by that
 * type's own serializer.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

import com.jalriria.rewardsstore_sdk.netcore.model.entities.RequiredInfo
import kotlinx.serialization.Serializable

/**
 * Properties without a default, such as AwardID or ExpireTime, are required, so a missing key
 * makes decoding fail even though an explicit null is accepted; properties defaulting to null may
 * be absent. Price and RequiredInfo are non-null, so an input with null there also fails.
 */
@Serializable
class RDIRewardsResponse(
    val IsPremium: Boolean?,
    val AwardID: Int?,
    val OfferID: Int?,
    val TypeID: Int?,
    val TypeSortOrder: Int?,
    val PartnerId: Int?,
    val PropertyId: Int?,
    val PartnerName: String? = null,
    val Title: String? = null,
    val ShortDescription: String? = null,
    val SubTitle: String? = null,
    val SubTitle2: String? = null,
    val SnipeText: String? = null,
    val SnipeCategory: String? = null,
    val ImageURL: String? = null,
    val Featured: Boolean?,
    val Quantity: Int?,
    val Price: Double,
    val LocationName: String? = null,
    val Duration: Int?,
    val PlayerLimit: Int?,
    val UnlockLevel: Int?,
    val ExpireTime: String?,
    val RequiredInfo: RequiredInfo,
    val PriceOverride: String? = null,
    val OutletName: String? = null,
    val PropertyName: String? = null,
    val DestinationId: String? = null,
    val CollectionId: String? = null,
    val LoyaltyProgramName: String? = null,
    val AllowAutoRedeem: Boolean?,
    val RewardGiveAwayType: String? = null,
    val IsGiveAway: Boolean?,
    val IgnorePartnerRedemptionRules: Boolean?,
    val CanShowToUnqualified: Boolean?,
    val MinVipTier: String? = null,
    val MaxmyVipTierLevelId: String? = null,
    val RedemptionType: String? = null,
    val SortOrder: Int?,
    val IsFavorite: Boolean?,
    val StrikeOutPrice: String? = null,
    val StrikeOutReason: String? = null,
    val ForwardLink: String? = null,
    val GalleryImageURL: String? = null
)
