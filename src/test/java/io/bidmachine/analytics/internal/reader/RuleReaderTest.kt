/*
 * Checks that a pending request set before start reaches readPending once the reader starts, and
 * that stop cancels that read. The override records its argument and opens the first latch, then
 * suspends until cancelled. Its finally block, which runs on cancellation, opens the second latch.
 */
package io.bidmachine.analytics.internal.reader

import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.core.ReadResult
import io.bidmachine.analytics.internal.core.ReaderLifecycle

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.awaitCancellation

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RuleReaderTest {
    @Test
    fun pendingRequestIsReadAfterStartAndNotAfterStop() {
        val reading = CountDownLatch(1)
        val ended = CountDownLatch(1)
        var read: Any? = null
        val reader = object : RuleReader() {
            override suspend fun read(rule: ReaderConfig.Rule): String = ""

            override suspend fun readPending(pending: Any, reader: ReaderLifecycle) {
                read = pending
                reading.countDown()
                try {
                    awaitCancellation()
                } finally {
                    ended.countDown()
                }
            }
        }
        val context = RuntimeEnvironment.getApplication()
        val pending = RuleReader.ReadOutcome(1L, mutableListOf<Any>(), ReadResult())

        reader.setPendingRequest(pending)
        reader.start(context)
        // The five-second waits make the test fail instead of hanging if the read never starts or
        // is never cancelled.
        assertTrue(reading.await(5, TimeUnit.SECONDS))
        assertSame(pending, read)

        reader.stop(context)
        assertTrue(ended.await(5, TimeUnit.SECONDS))
    }
}
