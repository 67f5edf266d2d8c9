/*
 * Wraps the VIP status; Status is null when the reply omits it.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

import com.jalriria.rewardsstore_sdk.netcore.model.entities.MyVIPStatus

class MyVIPResponse (var Status: MyVIPStatus? = null)
