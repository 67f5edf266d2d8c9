/*
 * Small helpers for package lookup, date formatting and parsing, and JSON decoding. The date and
 * JSON helpers swallow their failures after printing the stack trace: formatDate gives an empty
 * string, toDate gives the current time, and deserialize gives null for malformed JSON.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Get package info compat
 */
internal fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // On API 33 and later the int flags are wrapped in PackageInfoFlags, since the int
        // overload is deprecated there.
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }

/**
 * Format date
 */
internal fun Date.formatDate(format : String, zone : TimeZone) : String {
    // A new formatter per call, because SimpleDateFormat is not thread-safe; it uses US digits,
    // whatever the device's locale.
    val formatter = SimpleDateFormat(format, Locale.US)
    formatter.timeZone = zone

    try {
        return formatter.format(this)
    } catch (err: Exception) {
        err.printStackTrace()
        return String.EMPTY
    }
}

/**
 * To date
 */
internal fun String.toDate(parser : String, zone : TimeZone) : Date {
    val formatter = SimpleDateFormat(parser)
    formatter.timeZone = zone

    return try {
        // Input that does not match the pattern throws ParseException, caught below, so
        // unparseable text yields the moment of the call instead of an error.
        formatter.parse(this) as Date
    } catch (err: Exception) {
        err.printStackTrace()
        Date()
    }
}

/**
 * Deserialize
 */
internal fun <T> deserialize(json : String, typeClass : Class<T>) : T? {
    val gson = Gson();
    return try {
        gson.fromJson(json, typeClass)
    } catch (err : JsonSyntaxException) {
        err.printStackTrace()
        null
    }
}
