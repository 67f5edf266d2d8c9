package com.jalriria.rewardsstore_sdk.models.Dtos

import android.content.Context
import com.jalriria.rewardsstore_sdk.RewardsCallback
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.lang.reflect.Modifier

/**
* Data class to hold initialization data for the Reward Store SDK.
*
* @property context The application context.
* @property environment The environment setting for the SDK.
*                      Can be changed at runtime via [forceEnvChange].
* @property callback The callback interface to receive updates and results from the SDK.
* @property loginJwt The JSON Web Token (JWT) for user authentication.
* @property deeplinkType The type of deep link (optional).
* @property deeplinkSection The section to deep link to (optional).
* @property deeplinkElementId The ID of a specific element within a section to deep link to (optional).
* @property anonymousLP An anonymous loyalty point value.
*
* @property shouldPreload A flag to indicate whether preloading should be done
*
* @property language The language code for localization.
* @property metadata Additional metadata to be associated with the SDK initialization.
* @property forceOnMainActivity A flag indicating whether the SDK should be forced to run within the main activity.
*/
data class RewardStoreInitData(
   val context: Context,
   var environment: String,
   val callback: RewardsCallback,
   var loginJwt: String,
   var deeplinkType: String = String.EMPTY,
   var deeplinkSection: String = String.EMPTY,
   var deeplinkElementId: String = String.EMPTY,
   var anonymousLP: Long = 0L,
   var shouldPreload: Boolean = false,
   var language: String = String.EMPTY,
   val metadata: String = String.EMPTY,
   val forceOnMainActivity: Boolean = false
   ) {

    /**
     * Forces a change in the environment setting.
     *
     * @param environment The new environment setting.
     * @return The new environment setting.
     */
    fun forceEnvChange(environment: String): String {
        Logger.debug("Forcing a change in environment from ${this.environment} to ${environment}")
        // Because environment is part of the data class, this changes equals and hashCode for the
        // same instance.
        this.environment = environment
        return environment
    }

    /**
     * Custom toString() implementation to provide a more readable representation of the class.
     * This method uses reflection to iterate over all non-transient fields and their values,
     * formatting the String, Number and Boolean ones into a JSON-like string.
     *
     * @return A formatted string representing the object's state.
     */
    override fun toString(): String {
        val sb = StringBuilder("{")
        // Declared fields follow no guaranteed order, so key order in the output may differ
        // between runtimes.
        for (field in this.javaClass.declaredFields) {
            if (!Modifier.isTransient(field.modifiers)) {
                // Needed because the backing fields of the constructor properties are private;
                // without it field.get throws IllegalAccessException.
                field.isAccessible = true
                val key = field.name
                val value = field.get(this)
                // Context, the callback and other object fields are skipped here, so toString
                // never formats them; the JWT, being a String, is included.
                if (value is String || value is Number || value is Boolean) {
                    // Only strings are quoted and their contents are not escaped, so a value
                    // holding a quote yields text that is not valid JSON.
                    sb.append("\"$key\": ${if (value is String) "\"$value\"" else value}, ")
                }
            }
        }
        // Each appended field ends in ", ", so the last two characters are that trailing
        // separator; with no fields appended only "{" remains and nothing is removed, giving "{}".
        if (sb.length > 1) sb.delete(sb.length - 2, sb.length)
        sb.append("}")
        return sb.toString()
    }
}
