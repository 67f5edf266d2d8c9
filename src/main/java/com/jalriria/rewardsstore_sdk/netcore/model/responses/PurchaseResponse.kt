/*
 * Models a purchase result as a kotlinx-serializable class whose properties are all nullable and
 * default to null, so keys missing from the input decode as null.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

import com.jalriria.rewardsstore_sdk.netcore.model.entities.RequiredInfo
import kotlinx.serialization.Serializable

@Serializable
class PurchaseResponse {
    var ConfirmationCode: String? = null
    var TransactionID: Int? = null
    var AwardID: Int? = null
    var OfferID: Int? = null
    var PartnerId: Int? = null
    var PropertyId: Int? = null
    var PartnerName: String? = null
    var Price: Double? = null
    var PlayerLimit: Double? = null
    /**
     * Nested object, decoded with the RequiredInfo type's own serializer.
     */
    var RequiredInfo: RequiredInfo? = null
}
