package com.jalriria.rewardsstore_sdk.webview

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ThreadUtils

class PreloadWorker(appContext: Context, params: WorkerParameters) : Worker(appContext, params) {
        /**
         * Success is returned once the post is queued, before the preload runs, so a failing
         * preload is not reported to WorkManager.
         */
        override fun doWork(): Result {

            Logger.debug("Starting a hidden web view")

            // The web view has to be created on the main UI thread
            ThreadUtils.getMainUiThreadHandler().post {
                Logger.debug( "Preloading the store under context: ${applicationContext.packageName}")
                // Uses the application context, so the preloaded view holds no Activity.
                WebViewController.getInstance().preloadWebView(applicationContext)
            }

            // Indicate when the work is finished.
            return Result.success()
        }

}
