// Stand-in for the BidMachine analytics SDK's reader base: started and stopped by the SDK, which
// hands it a pending request; readPending is where a started reader's pending request is read
// (nothing is done with it here).
package io.bidmachine.analytics.internal.core

import android.content.Context

abstract class ReaderLifecycle {
    abstract fun start(context: Context)

    abstract fun stop(context: Context)

    abstract fun setPendingRequest(pending: Any?)

    open fun readerName(): String = javaClass.simpleName

    protected open suspend fun readPending(pending: Any, reader: ReaderLifecycle) {
    }
}
