/*
 * Builds and immediately shows a cancelable alert with the given title and message, plus one
 * positive button that only dismisses it.
 */
package com.jalriria.rewardsstore_sdk.utils.extensions

import android.app.AlertDialog
import android.content.Context
import com.jalriria.rewardsstore_sdk.R

fun Context.showAlertDialog(title: String, message: String) {
    AlertDialog.Builder(this).apply {
        setTitle(title)
        setMessage(message)
        setCancelable(true)
        setPositiveButton(R.string.network_alert_positive) { dialog, _ -> dialog.dismiss() }
        create().show()
    }
}
