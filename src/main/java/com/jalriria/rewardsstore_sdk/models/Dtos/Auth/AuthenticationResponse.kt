/*
 * Holds a serializable sign-in result: a required session JWT plus optional account identifiers
 * that default to empty strings.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos.Auth

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationResponse(var sessionJwt: String){

    /**
     * Body properties are still serialized, and keys missing from the input decode to empty
     * strings.
     */
    var facebookId: String = ""
    var appleId: String = ""
    var googleId: String = ""
    var jalririaGuestId: String = ""
    var email: String = ""
    var phoneNumber: String = ""
    var playerId: String = ""
    var psUserIdentityTypeIOSAdvertiserId: String = ""

}
