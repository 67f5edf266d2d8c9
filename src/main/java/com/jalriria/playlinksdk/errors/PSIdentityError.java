package com.jalriria.playlinksdk.errors;

/**
 * Identity Error Return in Response Handler
 */
public class PSIdentityError extends PSError {
    /**
     * Operation names for identity calls; the class stores none of them itself.
     */
    public final static String IDENTIFY_EMAIL = "identifyEmail";
    public final static String VALIDATE_EMAIL = "validateEmail";
    public final static String VALIDATE_JWT = "validateIdentityJWT";

    /**
     * Overwritten by every constructor; the default only holds until then.
     */
    public int mErrorCode = PSError.VALIDATE_IDENTITY_UNEXPECTED_ERROR;
    public ThirdPartyError mThirdPartyError = null;

    /**
     * Constructor
     *
     * @param errorCode Unique, machine-readable identifier for this error.
     */
    public PSIdentityError(String message, int errorCode) {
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
    public PSIdentityError(String message, int errorCode, ThirdPartyError thirdPartyError) {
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
     * Third party error details;
     *
     * @return mThirdPartyError.
     * @see PSError
     */
    public ThirdPartyError getThirdPartyError() {
        return mThirdPartyError;
    }
}
