/*
 * Mutable data holder of ten nullable strings for name, contact and postal address.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
data class UserInformationPurchase(
    var FirstName: String? = null,
    var LastName: String? = null,
    var Email: String? = null,
    var Phone: String? = null,
    var Address: String? = null,
    var Address2: String? = null,
    var City: String? = null,
    var Country: String? = null,
    var State: String? = null,
    var Zip: String? = null
)
