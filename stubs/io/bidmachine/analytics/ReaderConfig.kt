// Stand-in for the BidMachine analytics SDK's reader configuration: only the rule type a reader reads.
package io.bidmachine.analytics

class ReaderConfig {
    class Rule
}
