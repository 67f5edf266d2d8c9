/*
 * Reads and writes SharedPreferences entries through one generic get and put, each picking the
 * typed accessor from the reified type argument; Set values use the string-set accessors, and any
 * other type is not stored and reads back as the given default.
 */
package com.jalriria.rewardsstore_sdk.netcore.utils

import android.content.SharedPreferences

internal inline operator fun <reified T> SharedPreferences.get(
    key : String,
    defaultValue : T
) : T {
    // T is fixed at compile time, so get("count", 0) resolves to Int and calls getInt, while a Set
    // default falls through to getStringSet.
    return when(T::class) {
        Boolean::class -> getBoolean(key, defaultValue as Boolean) as T
        Float::class -> getFloat(key, defaultValue as Float) as T
        Int::class -> getInt(key, defaultValue as Int) as T
        Long::class -> getLong(key, defaultValue as Long) as T
        String::class -> getString(key, defaultValue as String) as T
        else -> {
            if(defaultValue is Set<*>) {
                getStringSet(key, defaultValue as Set<String>) as T
            } else {
                defaultValue
            }
        }
    }
}

internal inline fun <reified T> SharedPreferences.put(key : String, value : T) {
    val editor = edit()

    when(T::class) {
        Boolean::class -> editor.putBoolean(key, value as Boolean)
        Float::class -> editor.putFloat(key, value as Float)
        Int::class -> editor.putInt(key, value as Int)
        Long::class -> editor.putLong(key, value as Long)
        String::class -> editor.putString(key,value as String)
        else -> {
            if (value is Set<*>) {
                editor.putStringSet(key, value as Set<String>)
            }
        }
    }

    // apply writes asynchronously, and it runs even when no branch changed the editor.
    editor.apply()
}
