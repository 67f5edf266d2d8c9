/*
 * Holds two shared Gson instances, strict and lenient, behind read-only properties, and decodes a
 * JSON object string into a map.
 */
package com.jalriria.rewardsstore_sdk.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class JsonUtils {
    companion object {
        private val jsonConverter: Gson = Gson()
        private val malformedJsonConverter: Gson = GsonBuilder().setLenient().create()

        val gsonRef: Gson
        get() {
            return jsonConverter
        }
        fun toDictionary(data: String): Map<String, Any>? {
            if (data.isEmpty()) { return null }

            return try {
                // Decodes into untyped values, so JSON numbers come back as Double; malformed
                // input is logged and gives null.
                jsonConverter.fromJson(data, HashMap<String, Any>().javaClass)
            } catch (e: Exception) {
                e.message?.let { Logger.error(it) }
                null
            }
        }

        val allowMalformedGsonRef: Gson
        get() {
            return malformedJsonConverter
        }
    }
}
