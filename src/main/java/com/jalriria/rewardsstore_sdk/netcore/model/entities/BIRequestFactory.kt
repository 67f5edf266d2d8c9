/*
 * Builds BIRequest events stamped with device, app and SDK details. The constructor resolves a
 * context, reads the host app's package info once, and caches its version name and code. Each
 * makeRequestWithDeviceData call then combines those cached values with AppPreferences settings,
 * Build fields, the current UTC time and the default locale.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.utils.extensions.toIso8601UtcString
import com.jalriria.rewardsstore_sdk.utils.getPackageInfoCompat
import java.util.Date
import java.util.Locale

/**
 * A null context falls back to AppPreferences.getContext(); if neither gives package info, versionName
 * stays empty.
 */
internal class BIRequestFactory(private var context: Context?) {
    private var versionName: String = String.EMPTY

    /**
     * Null when package info is missing on API 28 and later.
     */
    private var versionCode: String? = null
    init {
        context = context ?: AppPreferences.getContext()

        val applicationInfo = context?.applicationContext?.applicationInfo
        val pm: PackageManager? = context?.packageManager
        // Package info is looked up only when both application info and a package manager are
        // available.
        val packageInfo = if (applicationInfo != null && pm != null) {
            pm.getPackageInfoCompat(
                applicationInfo.packageName,
                0
            )
        } else {
            null
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName.orEmpty()
        }
        // longVersionCode exists only from API 28 (P); earlier versions read the int versionCode.
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo?.longVersionCode?.toString()
        } else {
            packageInfo?.versionCode.toString()
        }
    }

    /**
     * eventName goes into the login field. The timestamp is taken at call time, while the version
     * values were fixed at construction.
     */
    fun makeRequestWithDeviceData(eventName: String): BIRequest {
        return BIRequest(
            login = eventName,
            ip = AppPreferences.PUBLIC_IP,
            environment = AppPreferences.ENVIRONMENT,
            device_os =  "Android",
            app_name = AppPreferences.APP_NAME,
            timestamp = Date().toIso8601UtcString(),
            client_version_number = versionName,
            client_build_number = versionCode,
            device_id = "android_id",
            device_make = Build.MANUFACTURER,
            device_model = Build.MODEL,
            device_os_version = Build.VERSION.RELEASE,
            reward_sdk_version = "2.1.63",
            lang = Locale.getDefault().displayLanguage,
            game_metadata = AppPreferences.GAME_METADATA
        )
    }
}
