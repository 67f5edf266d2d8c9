/*
 * Decodes the claims of a dot-separated login token. Parse splits the token on dots, Base64
 * URL-safe decodes the second segment, maps the JSON with Gson, keeps the raw token and then
 * checks the required fields. Any failure reports an error to the store close handler and returns
 * a shared instance with empty fields instead.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

// playerId, partnerApplicationId, supportCode, identityProvider, iat (number/second), exp (number/second)

data class DecodedLoginToken(
    @SerializedName("partnerApplicationId")
    val partnerApplicationId: String,
    @SerializedName("playerId")
    val playerId: String,
    @SerializedName("supportCode")
    var supportCode: String,
    @SerializedName("identityProvider")
    val identityProvider: String,
    @SerializedName("iat")
    val iat: Long,
    @SerializedName("exp")
    val exp: Long)
{
    var rawToken: String = ""
        private set

    private fun hasAllRequiredFieldsOrThrow() {
        // Gson can leave supportCode null when the claim is absent, so it is set to an empty
        // string here.
        supportCode = supportCode.orEmpty()

        if(partnerApplicationId.isEmpty() || exp <= 0)
            throw Exception("The token does not have all required fields!")
    }

    internal companion object {
        private val gsonRef = Gson()
        private val EmptyDecoded = DecodedLoginToken(String.EMPTY,
            String.EMPTY,
            String.EMPTY,
            String.EMPTY,
            0,
            0)
        fun Parse(token: String): DecodedLoginToken {
            try {
                // Index 1 is the payload of a header.payload.signature token; a token without a
                // dot throws here and is caught below.
                val base64Content = token.split(".")[1]
                val decodedContent = Base64.decode(base64Content, Base64.URL_SAFE)
                return gsonRef.fromJson(String(decodedContent), DecodedLoginToken::class.java)
                    .apply { rawToken = token }
                    .apply { hasAllRequiredFieldsOrThrow() }
            }
            catch(e: Exception){
                StoreManager.getInstance().callCloseHandler(CloseReasons.Error, "Error parsing token $token, message: " + e.message, true)
                // Callers get this shared instance instead of an exception, with an empty
                // partnerApplicationId and an exp of 0.
                return EmptyDecoded
            }
        }
    }
}
