/*
 * Routes all SDK log output to android.util.Log under one shared tag, with one method per level.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.util.Log

open class Logger {
    companion object {
        private const val LOGGER_TAG = "RewardsStoreSDK"

        fun error(message: String) { Log.e(LOGGER_TAG, message) }
        fun info(message: String) { Log.i(LOGGER_TAG, message) }
        fun debug(message: String) { Log.d(LOGGER_TAG, message) }
        fun warn(message: String) { Log.w(LOGGER_TAG, message) }
    }
}
