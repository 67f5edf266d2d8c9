/*
 * Mutable holder for a login reply: a session JWT plus optional identity fields, all nullable and
 * null when absent.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

class LoginResponse (
    var sessionJwt: String? = null,
    var facebookId: String? = null,
    var appleId: String? = null,
    var googleId: String? = null,
    var jalriRiaGuestId: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var playerId: String? = null,
    var psUserIdentityTypeIOSAdvertiserId: String? = null
)
