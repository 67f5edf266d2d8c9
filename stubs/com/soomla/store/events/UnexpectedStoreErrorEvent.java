// Replacement for Soomla's store event (a customised fork, not served): a store error and its code.
package com.soomla.store.events;

public class UnexpectedStoreErrorEvent {
    public enum ErrorCode {
        GENERAL, PURCHASE_FAIL
    }

    private final ErrorCode errorCode;

    public UnexpectedStoreErrorEvent(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
