package com.jalriria.playlinksdk.errors;

/**
 * Authentication Error Request Returned in Error Handler
 */
public class PSAuthenticationError extends PSError {
    /**
     * Positive codes belong to the SDK's own auth errors, negative THIRD_PARTY codes to failures
     * in third-party auth code.
     */
    public static final int GENERAL_ERROR = 1001;
    public static final int ACTIVATION_ERROR = 1002;
    public static final int THIRD_PARTY_GENERAL = -1001;
    public static final int THIRD_PARTY_UNKNOWN = -1002;
    public static final int THIRD_PARTY_ACTIVATION = -1003;

    public static final int MISSING_CREDENTIALS = 2001;
    public static final int INVALID_CREDENTIALS = 2002;
    public static final int INVALID_CREDENTIALS_COMBINATION = 2003;

    public static final int USER_NOT_LOGGED_IN = 1003;
    public static final int USER_NOT_MATCHING_EXPECTED_TYPE = 1004;

    public static final String AUTH_ERROR = "auth process";
    /**
     * Stays GENERAL_ERROR unless the (message, errorCode) or three-argument constructor runs.
     */
    public int mErrorCode = GENERAL_ERROR;
    public ThirdPartyError mThirdPartyError = null;

    /**
     * Constructor
     */
    public PSAuthenticationError() {
        super();
    }

    /**
     * Constructor
     */
    public PSAuthenticationError(String message) {
        super(message);
    }

    /**
     * Constructor
     */
    public PSAuthenticationError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     */
    public PSAuthenticationError(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor
     *
     * @param errorCode Unique, machine-readable identifier for this error.
     */
    public PSAuthenticationError(String message, int errorCode) {
        // Delegates with a null third-party error, so getThirdPartyError() returns null here.
        this(message, errorCode, null);
    }

    /**
     * Constructor
     *
     * @param errorCode       Unique, machine-readable identifier for this error.
     * @param thirdPartyError If not null then this error message is mainly caused by error in third party auth code.
     * @see PSError
     */
    public PSAuthenticationError(String message, int errorCode, ThirdPartyError thirdPartyError) {
        super(message);
        mErrorCode = errorCode;
        mThirdPartyError = thirdPartyError;
    }

    /**
     * Unique, machine-readable identifier for this error.
     *
     * @return An Integer value for using selecting error.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Third party error details
     *
     * @return mThirdPartyError
     * @see PSError
     */
    public ThirdPartyError getThirdPartyError() {
        return mThirdPartyError;
    }
}
