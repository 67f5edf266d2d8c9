package com.jalriria.rewardsstore_sdk.utils

import android.widget.Toast

class ToastUtils {

    companion object {
        // Currently a no-op; no toast is shown.
        fun debug(message: String, duration: Int = Toast.LENGTH_LONG) {
        }
    }
}
