/*
 * Builds a LocationMobile from coordinates and an IP address, logging it as JSON.
 */
package com.jalriria.rewardsstore_sdk.utils

import com.google.gson.Gson
import com.jalriria.rewardsstore_sdk.netcore.model.entities.LocationMobile

/**
 * This class takes care of building our location object
 */
class LocationTools {
    fun formLocationObject(latitude : Double?, longitude : Double?, ipAddress : String) : LocationMobile {
        val locationMobile = LocationMobile(latitude, longitude, ipAddress)
        // The JSON is used only for the info log; the entity itself is returned.
        val jsonString = Gson().toJson(locationMobile)
        Logger.info(jsonString)
        return locationMobile
    }
}
