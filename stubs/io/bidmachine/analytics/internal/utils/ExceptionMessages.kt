// Stand-in for the BidMachine analytics SDK's exception message helper.
package io.bidmachine.analytics.internal.utils

object ExceptionMessages {
    fun messageOf(throwable: Throwable): String = throwable.message ?: throwable.javaClass.name
}
