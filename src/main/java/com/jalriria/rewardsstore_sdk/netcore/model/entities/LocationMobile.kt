/*
 * Carries an optional latitude, longitude and IP address, serialised to JSON through the shared
 * JsonUtils Gson instance.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.utils.JsonUtils

//{
//    "latitude": "71.21169",
//    "longitude": "-121.707"
//}
    
class LocationMobile(var latitude: Double? = null,
                     var longitude: Double? = null,
                     var IPAddress: String? = null) {

    override fun toString(): String = JsonUtils.gsonRef.toJson(this)
}
