/*
 * Holds one nullable jwt string, which stays null unless the constructor is given one.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

class TokenAuthResponse(
    var jwt: String? = null
)
