/*
 * Lists the develop, staging and production environments, each with its string value.
 */
package com.jalriria.rewardsstore_sdk.utils

/**
 * Environment type
 */
enum class EnvironmentType(val value: String) {
    DEV("DEVELOP"),

    STG("STAGING"),

    PRD("PROD")
}
