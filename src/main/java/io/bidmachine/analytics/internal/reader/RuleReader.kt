/*
 * Base for readers that run one stored read request on an IO coroutine, tied to the start and stop
 * calls. setPendingRequest must be called before start. start cancels any earlier job and launches
 * readPending with the stored ReadOutcome, and stop cancels that job. Subclasses supply read for a
 * single rule. readSafely wraps read so that each rule yields a successful Result holding either
 * the content or a ReaderError.
 */
package io.bidmachine.analytics.internal.reader

import android.content.Context

import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.core.ReadResult
import io.bidmachine.analytics.internal.core.ReaderLifecycle
import io.bidmachine.analytics.internal.errors.ReaderError
import io.bidmachine.analytics.internal.utils.ExceptionMessages

import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class RuleReader : ReaderLifecycle() {

    val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }
    private var job: Job? = null
    private var pendingRequest: ReadOutcome? = null

    open fun isEnabled(): Boolean = true

    override fun setPendingRequest(pending: Any?) {
        // Unchecked cast: a non-null value of another type throws ClassCastException, and null
        // clears the request.
        pendingRequest = pending as ReadOutcome?
    }

    override fun stop(context: Context) {
        job?.cancel()
    }

    override fun start(context: Context) {
        // Cancelling first keeps at most one read job per reader; with no pending request nothing
        // is launched.
        job?.cancel()
        val pending = pendingRequest ?: return
        job = scope.launch {
            readPending(pending, this@RuleReader)
        }
    }

    abstract suspend fun read(rule: ReaderConfig.Rule): String

    // Turns read failures into an error entry; cancellation is passed on.
    private suspend fun readSafely(rule: ReaderConfig.Rule): Result<ReadResult.ReadResultItem> {
        val content = runCatching { read(rule) }
        val data = content.getOrNull()
        if (data != null) {
            return Result.success(ReadResult.ReadResultItem(rule, data))
        }

        // runCatching also catches cancellation, so it is rethrown here to keep coroutine
        // cancellation working instead of being recorded as an error.
        val throwable = content.exceptionOrNull()
            .also { if (it is CancellationException) throw it }

        // Only these types are matched; any other exception, such as a plain IOException, becomes
        // READER_INVALID.
        val kind: ReaderError.ReaderErrorKind = when (throwable) {
            is FileNotFoundException -> ReaderError.ReaderErrorKind.READER_NO_CONTENT
            is SecurityException -> ReaderError.ReaderErrorKind.READER_NO_ACCESS
            is IllegalStateException -> ReaderError.ReaderErrorKind.READER_BAD_CONTENT
            else -> ReaderError.ReaderErrorKind.READER_INVALID
        }

        val error = ReaderError(
            readerName(),
            kind,
            throwable?.let { ExceptionMessages.messageOf(it) } ?: ""
        )

        // Failures are returned as success too, so callers get one item per rule and check its
        // error.
        return Result.success(ReadResult.ReadResultItem(rule, error = error))
    }

    class ReadOutcome(
        val timestamp: Long,
        val entries: MutableList<*>,
        val result: ReadResult
    )
}
