/*
 * Holds store helpers: fetching feature flags for a session token, a one-shot first-open check
 * backed by AppPreferences, and normalising the stored deep-link fields into a DeepLinkData. Any
 * feature-flag failure becomes a null result plus a close of the store with the Error reason.
 * getDeepLinkFromRules clears fields that a destination type does not use, and clears all of them
 * when required fields are missing.
 */
package com.jalriria.rewardsstore_sdk.webview

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.Repository
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.DeepLinkType
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

class WebController {
    /**
     * Gets the feature flags with the defined session credentials.
     * @param sessionToken the token to make the call.
     * @return A [FeatureFlags] object containing the data about the status of the features, this method does not cast errors.
     */
    suspend fun getFeatureFlagsWithToken(sessionToken: String): FeatureFlags? {
        // An empty game ID only logs a warning; the request is still sent with it.
        val gameId = AppPreferences.GAME_ID
        if(gameId.isEmpty()) Logger.warn("The game ID is not recorded in cache, please check your token, feature flags will be null!")
        // Any exception thrown by the call closes the store with the Error reason and the
        // exception message, then yields null instead of propagating.
        return try {
            Repository()
                .getFeatureFlags(sessionToken, gameId).body()
        } catch (e: Exception) {
            e.message?.let { message ->
                Logger.error(message)
            }
            StoreManager.getInstance().callCloseHandler(
                CloseReasons.Error, "Network call error: ${e.message ?: String.EMPTY}", true)
            null
        }
    }

    fun isFirstTimeOpen(): Boolean {
        // Reading true flips the stored flag, so only the first call returns true until the
        // preference is set again.
        return if (AppPreferences.FIRST_TIME_OPEN) {
            AppPreferences.FIRST_TIME_OPEN = false
            true
        } else false
    }

    /**
     * This fuction will review the rules and return a deeplink according to the product rules.
     */
    fun getDeepLinkFromRules(): DeepLinkData {
        // All comparisons below use the lowercased stored values.
        var deeplinkDestination = AppPreferences.TYPE.lowercase()
        var deeplinkSection = AppPreferences.SECTION.lowercase()
        var deeplinkElementId = AppPreferences.ELEMENT_ID.lowercase()

        // An award link never keeps a section. With no element ID it is dropped entirely: type
        // award, section x and an empty id yield three empty strings.
        if (deeplinkDestination == DeepLinkType.AWARD.value) deeplinkSection = String.EMPTY

        if (deeplinkDestination == DeepLinkType.AWARD.value && deeplinkElementId.isEmpty()) {
            deeplinkDestination = String.EMPTY
            deeplinkSection = String.EMPTY
            deeplinkElementId = String.EMPTY
        }

        // A section link needs both a section and an element ID, or all three fields are cleared.
        if (deeplinkDestination == DeepLinkType.SECTION.value && (deeplinkSection.isEmpty() || deeplinkElementId.isEmpty())) {
            deeplinkDestination = String.EMPTY
            deeplinkSection = String.EMPTY
            deeplinkElementId = String.EMPTY
        }

        // Home, wallet and account links keep only their type.
        if (deeplinkDestination == DeepLinkType.HOME.value || deeplinkDestination == DeepLinkType.WALLET.value || deeplinkDestination == DeepLinkType.ACCOUNT.value) {
            deeplinkSection = String.EMPTY
            deeplinkElementId = String.EMPTY
        }

        // Any type not matched above passes through unchanged with its section and element ID.
        return DeepLinkData(
            deepLinkType = deeplinkDestination,
            deepLinkSection = deeplinkSection,
            deepLinkElementId = deeplinkElementId
        )
    }
}
