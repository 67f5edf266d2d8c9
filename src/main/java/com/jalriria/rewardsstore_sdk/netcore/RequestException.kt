/*
 * Wraps a rejected OkHttp response; its message becomes the exception message.
 */
package com.jalriria.rewardsstore_sdk.netcore

import java.io.IOException
import okhttp3.Response

class RequestException(val response: Response) : IOException(response.message)
