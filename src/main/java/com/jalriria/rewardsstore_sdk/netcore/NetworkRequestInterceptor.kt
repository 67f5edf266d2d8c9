/*
 * Passes responses through the OkHttp chain only when their status equals HttpStatusCodes.Ok;
 * every other status becomes a thrown RequestException.
 */
package com.jalriria.rewardsstore_sdk.netcore

import com.jalriria.rewardsstore_sdk.netcore.model.HttpStatusCodes
import okhttp3.Interceptor
import okhttp3.Response

class NetworkRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return when {
            // Exact match, so every other status code throws.
            response.code != HttpStatusCodes.Ok.value -> {
                throw RequestException(response)
            }
            else -> {
                response
            }
        }
    }
}
