/*
 * Argument-error exception that carries a numeric error code alongside its message. Every
 * constructor sets the code, and all of them default to INVALID_ARGUMENT except the (message,
 * code) one.
 */
package com.jalriria.playlinksdk.exceptions;

/**
 * PlayLinkSDK uses this exception class to indicate errors when arguments are invalid.
 */
public class PSInvalidArgumentsException extends PSException {

    /**
     * Public and mutable, so getErrorCode returns whatever value was last assigned here, not
     * necessarily the one set by the constructor.
     */
    public int mErrorCode;

    public static final int INVALID_ARGUMENT = 3001;
    public static final int NULL_VALUE_ERROR = 3002;

    public int getErrorCode(){
        return mErrorCode;
    }

    public PSInvalidArgumentsException() {
        super();
        mErrorCode = INVALID_ARGUMENT;
    }

    public PSInvalidArgumentsException(String message) {
        super(message);
        mErrorCode = INVALID_ARGUMENT;
    }

    /**
     * The only way to get a code other than INVALID_ARGUMENT; any int is stored unchecked, not
     * just the two constants.
     */
    public PSInvalidArgumentsException(String message, int code){
        super(message);
        mErrorCode = code;
    }

    public PSInvalidArgumentsException(String message, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
        mErrorCode = INVALID_ARGUMENT;
    }

    public PSInvalidArgumentsException(Throwable wrappedThrowable) {
        super(wrappedThrowable);
        mErrorCode = INVALID_ARGUMENT;
    }
}
