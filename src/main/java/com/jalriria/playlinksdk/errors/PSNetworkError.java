package com.jalriria.playlinksdk.errors;

/**
 * Network Error Returned in Error Handler
 */
public class PSNetworkError extends PSError {
    /**
     * Set directly from the constructor argument; this class does not say whether it is an HTTP
     * status.
     */
    public int mErrorCode;
    public String mResponseBody;

    /**
     * Constructor
     *
     * @param message   Exception Message
     * @param errorCode Error code
     */
    public PSNetworkError(String message, int errorCode) {
        // Delegates with a null response body, so getResponseBody() returns null here.
        this(message, errorCode, null);
    }

    /**
     * Constructor
     *
     * @param message      Exception Message
     * @param errorCode    Error code
     * @param responseBody Response Body
     */
    public PSNetworkError(String message, int errorCode, String responseBody) {
        super(message);
        mErrorCode = errorCode;
        // The raw body is kept unparsed, for example for building a PSCouponError from it.
        mResponseBody = responseBody;
    }

    /**
     * Error code
     *
     * @return Error code
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Response body
     *
     * @return Response body
     */
    public String getResponseBody() {
        return mResponseBody;
    }
}
