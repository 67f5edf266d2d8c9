/*
 * Holds one BI event payload, with snake_case property names; BIRequestFactory fills the fields,
 * and type is fixed to "bi".
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

/**
 * Every field defaults to null except type, so BIRequest() with no arguments is valid.
 */
class BIRequest(
    var login: String? = null,

    var ip: String? = null,
    var environment: String? = null,

    var device_os: String? = null,
    var app_name: String? = null,

    var timestamp: String? = null,

    var client_version_number: String? = null,
    var client_build_number: String? = null,
    var device_id: String? = null,

    var device_make: String? = null,
    var device_model: String? = null,
    var device_os_version: String? = null,
    var reward_sdk_version: String? = null,
    var lang: String? = null,

    val type: String = "bi",
    val game_metadata: String? = null,

)
