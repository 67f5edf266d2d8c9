/*
 * Provides the version gate ConnectivityUtils checks; hasMinVersion always returns true.
 */
package com.jalriria.rewardsstore_sdk.utils

object ConnectivityMinVersion {
    fun hasMinVersion(): Boolean {
        return true
    }
}
