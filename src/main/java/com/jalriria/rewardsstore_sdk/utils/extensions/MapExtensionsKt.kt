/*
 * Copies a plain map or OkHttp headers into a new mutable HashMap.
 */
package com.jalriria.rewardsstore_sdk.utils.extensions

import okhttp3.Headers
import java.util.HashMap

fun <K, V> Map<K, V>.toMutableMap(): MutableMap<K, V> {
    return HashMap(this)
}

fun Headers.toMutableMap(): MutableMap<String, String> {
    val map = HashMap<String, String>(this.count())
    for (i in 0 until this.count()) {
        // When a header name repeats, each later value overwrites the earlier one, so only the
        // last value is kept.
        map[this.name(i)] = this.value(i)
    }
    return map
}
