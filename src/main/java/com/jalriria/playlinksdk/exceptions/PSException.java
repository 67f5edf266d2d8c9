/*
 * Unchecked base exception, since it extends RuntimeException; each of its four constructors
 * passes the message and cause straight to the matching RuntimeException constructor.
 */
package com.jalriria.playlinksdk.exceptions;

/**
 * Base class for all the exceptions thrown by PlayLinkSDK.
 */
public class PSException extends RuntimeException {

    public PSException() {
        super();
    }

    public PSException(String message) {
        super(message);
    }

    public PSException(String message, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
    }

    public PSException(Throwable wrappedThrowable) {
        super(wrappedThrowable);
    }
}
