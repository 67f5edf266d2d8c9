/*
 * Lists login event kinds, each mapped to its snake_case event name.
 */
package com.jalriria.rewardsstore_sdk.utils

/**
 * Event type
 */
internal enum class EventType(val value: String) {
    ATTEMPT("login_attempt"),

    SUCCESS("login_success"),

    ERROR("login_error"),

    FTUE("first_time_authentication")
}
