package com.jalriria.rewardsstore_sdk.netcore.model.entities

//{
//	“tier: 1,
//    “durationDays”: 0

//}

class MyVIPStatus(var Tier: Int? = null,
                  var DurationDays: Int? =  null
) {
}
