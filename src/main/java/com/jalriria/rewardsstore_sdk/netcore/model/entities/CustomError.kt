package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

/**
 * An error from a network call: the HTTP status code as text, empty when there is none, and its
 * message.
 */
class CustomError(var code: String = String.EMPTY,
                  var message: String = String.EMPTY)
