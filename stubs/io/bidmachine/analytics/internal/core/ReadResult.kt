// Stand-in for the BidMachine analytics SDK's read result: one item per rule, with the data read or
// the error met.
package io.bidmachine.analytics.internal.core

import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.errors.ReaderError

class ReadResult {
    class ReadResultItem(
        val rule: ReaderConfig.Rule,
        val data: String? = null,
        val error: ReaderError? = null
    )
}
