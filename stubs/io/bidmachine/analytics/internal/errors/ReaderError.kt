// Stand-in for the BidMachine analytics SDK's reader error: the reader's name, the kind of failure
// and its message.
package io.bidmachine.analytics.internal.errors

class ReaderError(
    val readerName: String,
    val kind: ReaderErrorKind,
    val message: String
) {
    enum class ReaderErrorKind {
        READER_NO_CONTENT,
        READER_NO_ACCESS,
        READER_BAD_CONTENT,
        READER_INVALID
    }
}
