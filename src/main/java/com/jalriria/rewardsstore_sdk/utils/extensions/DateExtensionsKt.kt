/*
 * Formats a Date as an ISO 8601 timestamp in UTC with millisecond precision, using the shared
 * formatDate helper.
 */
package com.jalriria.rewardsstore_sdk.utils.extensions

import com.jalriria.rewardsstore_sdk.utils.formatDate
import java.util.Date
import java.util.TimeZone

fun Date.toIso8601UtcString(): String {
    val utcTimeZone = TimeZone.getTimeZone("UTC")
    val isoFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    return formatDate(isoFormat, utcTimeZone)
}
