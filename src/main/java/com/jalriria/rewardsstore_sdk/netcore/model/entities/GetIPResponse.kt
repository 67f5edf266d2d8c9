package com.jalriria.rewardsstore_sdk.netcore.model.entities

//{
//    "ip": "203.0.113.7"
//}

/**
 * The public IP lookups answer with the caller's address under "ip"; it stays null when absent.
 */
class GetIPResponse(var ip: String? = null)
