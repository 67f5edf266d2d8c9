package com.jalriria.rewardsstore_sdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface.OnClickListener
import android.content.pm.ActivityInfo
import android.os.Build
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager

/**
 * Shows a simple standard alert with a custom title and message and positive/negative buttons.
 * @param title of the alert
 * @param message of the alert
 * @param cancelable that tells if the user can tap outside to cancel it
 * @param positiveEvent - the listener that fires on click on the positive btn
 * @param negativeEvent - the listener that fires on click on the negative btn; the button is only shown when it is set.
 */
fun Activity.showMessageDialog(
    title : String,
    message : String,
    cancelable : Boolean,
    positiveEvent : OnClickListener?,
    negativeEvent : OnClickListener?) {
    val alert = AlertDialog.Builder(this)
    alert.setTitle(title)
    alert.setMessage(message)
    alert.setCancelable(cancelable)
    alert.setPositiveButton(getString(R.string.network_alert_positive), positiveEvent)
    // A null negative listener leaves the dialog with only the positive button.
    if(negativeEvent != null)
        alert.setNegativeButton(getString(R.string.alert_negative), negativeEvent)
    alert.create().show()
}

/**
 * Uses the app name as title and always allows cancelling by tapping outside.
 */
internal fun Activity.showMessageDialog(message : String, positiveEvent: OnClickListener, negativeEvent : OnClickListener) {
    showMessageDialog(getString(R.string.app_name), message, true, positiveEvent, negativeEvent)
}

internal fun Activity.getRotationIndex(): Int {
    // On API 30+ the rotation comes from the activity's display, which may be null before attach;
    // 0 is used then.
    val rotation: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        display?.rotation ?: 0
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.rotation
    }

    // Every call also records the rotation in StoreManager as a side effect.
    StoreManager.getInstance().lastKnownOrientationIndex = rotation

    return rotation
}

internal fun Activity.forceRotate(orientation: String) {
    // Landscape follows the user's sensor choice between the two landscape sides, while portrait
    // is fixed; any other string releases the lock.
    requestedOrientation = when (orientation) {
        Constants.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        Constants.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}


/**
 * Unwraps ContextWrapper layers until an Activity is found; returns null when a non-wrapper
 * context is reached first.
 */
internal fun Context.activity(): Activity? {
    var currentContext = this
    while (currentContext !is Activity) {
        currentContext = (currentContext as? ContextWrapper)?.baseContext ?: return null
    }

    return currentContext
}
