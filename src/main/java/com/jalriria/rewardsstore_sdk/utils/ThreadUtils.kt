/*
 * Picks the Handler used to post work to the UI side. By default it targets the main looper. When
 * AppPreferences.OVERRIDEN_THREAD_NAME is set, it searches live threads for that name and uses
 * that thread's looper. It falls back to the main looper if no thread matches or the match is not
 * a HandlerThread.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class ThreadUtils {
    companion object {
        fun getThreadByNameOrDefault(targetName: String): Thread? {
            // getAllStackTraces snapshots every live thread. Each visited thread is logged, and
            // the first one whose name matches is returned.
            for (thread in Thread.getAllStackTraces().keys) {
                Logger.info("Thread name: ${thread.name}, Id: ${thread.id}")

                if (targetName == thread.name) {
                    return thread
                }
            }

            return null
        }
        fun getMainUiThreadHandler(): Handler {
            var handler: Handler
            if (AppPreferences.OVERRIDEN_THREAD_NAME.isNullOrEmpty()) {
                handler = Handler(Looper.getMainLooper())
            } else {
                val dart_thread = AppPreferences.OVERRIDEN_THREAD_NAME?.let {
                    getThreadByNameOrDefault(
                        it
                    )
                } as? HandlerThread

                if (dart_thread != null) {
                    handler = Handler(dart_thread.looper)
                } else {
                    Logger.error("Could not get or convert the thread ${AppPreferences.OVERRIDEN_THREAD_NAME} to a handler thread, returning default main looper")
                    handler = Handler(Looper.getMainLooper())
                }
            }

            return handler
        }
    }
}
