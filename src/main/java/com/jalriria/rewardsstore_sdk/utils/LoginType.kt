/*
 * Lists the login types, each with its lowercase string value.
 */
package com.jalriria.rewardsstore_sdk.utils

/**
 * Login type
 */
internal enum class LoginType(val value : String) {
    USER_ID("user_id"),

    LOYALTY("loyalty")
}
