package com.jalriria.rewardsstore_sdk.netcore.model.entities

import android.content.Context
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.netcore.NetCore
import com.jalriria.rewardsstore_sdk.netcore.model.HttpStatusCodes
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.EventType
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.showAlertDialog
import java.util.LinkedList
import java.util.Queue

/**
 * Holds pending BI payloads, BIRequest or string maps, and sends them one at a time through
 * netCore.
 */
internal class BiRequestQueue(
    private val capacity: Int,
    private val netCore: NetCore = NetCore()
) {

    companion object {
        private var instance: BiRequestQueue? = null

        /**
         * Lazily creates a shared queue with capacity 3; the check and assignment are not
         * synchronized.
         */
        fun getInstance(): BiRequestQueue {
            if (instance == null) {
                instance = BiRequestQueue(MAX_REQUESTS_PER_QUEUE)
            }
            return instance!!
        }

        private const val MAX_REQUESTS_PER_QUEUE = 3
        private const val MAX_TIME = 5
    }

    private val requestQueue: Queue<Any> = LinkedList()
    private var totalRequestCount = 0
    private var isBusy = false

    val hasCapacity: Boolean
        get() {return requestQueue.size < capacity}

    /**
     * Returns false without queuing when full; with capacity 3, a fourth pending request is
     * rejected, and the queue is sent on if it is idle.
     */
    fun enqueueRequest(request: BIRequest): Boolean {
        if (!hasCapacity) {
            Logger.warn("Failed to enqueue BI request, capacity exceeded")
            // A full queue left idle by a failed request starts sending again
            if (!isBusy) sendBiRequest()
            return false
        }

        totalRequestCount += 1
        Logger.debug("Total requests: $totalRequestCount")

        requestQueue.add(request)
        // Starts sending only when idle; otherwise the running chain picks the request up later.
        if (!isBusy) {
            sendBiRequest()
        }

        return true
    }

    fun enqueueRequest(request: Map<String, String>): Boolean {
        if (!hasCapacity) {
            Logger.warn("Failed to enqueue BI request, capacity exceeded")
            // A full queue left idle by a failed request starts sending again
            if (!isBusy) sendBiRequest()
            return false
        }
        totalRequestCount += 1
        Logger.debug("Total requests: $totalRequestCount")

        requestQueue.add(request)
        if (!isBusy) {
            sendBiRequest()
        }

        return true
    }

    private fun sendBiRequest() {
        // The request is dequeued before the token check, so with an empty token it is dropped and
        // isBusy stays false.
        val request = requestQueue.poll() ?: return
        val userToken = AppPreferences.getTokenInvariant()
        if (userToken.isEmpty()) {
            Logger.warn("Empty token on internal BI log...")
            return
        }

        isBusy = true
        if (request is BIRequest) {
            netCore.sendBIEvent(
                request,
                userToken,
                { continueSendingOrStop() },
                { onErrorSendingBIEvent(it) }
            )
        } else if (request is Map<*, *>) {
            netCore.sendBIEvent(
                request as Map<String, String>,
                userToken,
                { continueSendingOrStop() },
                { onErrorSendingBIEvent(it) }
            )
        }
    }

    /**
     * On failure an ERROR event is queued if there is room; it is sent with the next request.
     */
    private fun onErrorSendingBIEvent(error: CustomError?) {
        val currentContext:Context = AppPreferences.getContext()
        if (BiRequestQueue.getInstance().hasCapacity) {
            BIRequestFactory(currentContext).makeRequestWithDeviceData(EventType.ERROR.value).also {
                BiRequestQueue.getInstance().enqueueRequest(it)
            }
        }
        // Cleared after the ERROR event is queued, so the next request sends the queue again
        // rather than a failing ERROR event queuing and sending another one.
        isBusy = false
        // A "401" code shows an alert dialog; any other error is only logged.
        if (error?.code == HttpStatusCodes.Unauthorized.value.toString()) {
            val title = currentContext.getString(R.string.network_alert_title)
            val message = currentContext.getString(R.string.player_id_error)
            currentContext.showAlertDialog(title = title,message = message)
        }else{
            Logger.warn("Request to BI failed")
        }
    }

    /**
     * Success callback: keeps draining the queue, clearing isBusy only once it is empty.
     */
    private fun continueSendingOrStop() {
        if (requestQueue.isEmpty()) {
            isBusy = false
        } else {
            sendBiRequest()
        }
    }

}
