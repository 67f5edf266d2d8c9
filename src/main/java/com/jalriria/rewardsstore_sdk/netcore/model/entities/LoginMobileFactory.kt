/*
 * Builds the LoginMobile payload by combining values stored in AppPreferences with the caller's
 * first-run flag, deep link data, feature flags and preload choice.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

class LoginMobileFactory {

    fun makeLoginMobileByPreferences(firstTime: Boolean?, deepLinkData: DeepLinkData,featureFlags:FeatureFlags?, shouldPreload : Boolean?): LoginMobile {
        // success is always true and error is empty here; showSplashAnimation is not passed, so it
        // keeps its default of true, and type, section and id are taken from the deep link.
        return LoginMobile(
            token = AppPreferences.TOKEN,
            success = true,
            error = String.EMPTY,
            anonymous = AppPreferences.ANONYMOUS,
            ftue = firstTime,
            anonymousToken = AppPreferences.ANONYMOUS_TOKEN,
            environment = AppPreferences.ENVIRONMENT,
            gameId = AppPreferences.GAME_ID,
            type = deepLinkData.deepLinkType,
            section = deepLinkData.deepLinkSection,
            id = deepLinkData.deepLinkElementId,
            anonymousLP = AppPreferences.ANONYMOUS_LP,
            featureFlags = featureFlags,
            preload = shouldPreload,
            lang = AppPreferences.LANGUAGE
        )
    }
}
