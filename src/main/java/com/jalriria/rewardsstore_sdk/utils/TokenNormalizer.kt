/*
 * Strips a leading "PlayLinkSession=" and a trailing semicolon from a token when present.
 */
package com.jalriria.rewardsstore_sdk.utils

class TokenNormalizer {


    companion object {
        fun normalizeToken(token: String): String {
            return token
                .removePrefix("PlayLinkSession=")
                .removeSuffix(";")
        }
    }
}
