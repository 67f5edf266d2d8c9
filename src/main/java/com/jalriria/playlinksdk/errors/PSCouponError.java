/*
 * Builds a coupon failure error that keeps its own message, a caller-supplied error code, an
 * optional ThirdPartyError and an internal error code read from a server response body. The
 * body-taking constructor first delegates to the three-argument one, then parses the body with
 * Gson and pulls an integer errorCode field when one is present. Because the superclass is built
 * without a message, getMessage is overridden to return the stored message instead.
 */
package com.jalriria.playlinksdk.errors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Coupon Error Request Returned in Error Handler
 */
public class PSCouponError extends PSError {
    /**
     * Fixed message strings; this class never picks among them itself, since the message held is
     * whatever the caller passes to a constructor.
     */
    public static final String PSCouponCouponNotExists = "This coupon does not exist";
    public static final String PSCouponUnexpectedDatastoreException = "Database Error, please try again (unexpected datastore exception)";
    public static final String PSCouponValidateCouponUnexpectedError = "Unexpected Error";
    public static final String PSCouponTooManyRedemptionsPerCoupon = "Too many Redemption per coupon - this coupon has been used to many times globally";
    public static final String PSCouponTooManyRedemptionsPerPlayer = "Too many Redemption per player - this coupon has been used too many times by this player";
    public static final String PSCouponOneTimeUseInvalidJWTOrExpired = "JWT invalid or Expired";
    public static final String PSCouponOneTimeUseCouponWrongPlayerId = "This one-time-use coupon is not available for this player";
    public static final String PSCouponNeedsJWTOrCouponId = "No JWT or CouponId supplied";
    public static final String PSCouponPrivateCouponNoJWT = "No JWT or CouponId supplied for private coupon";
    public static final String PSCouponPrivateCouponInvalidJWT = "JWT invalid or Expired for private coupon";
    public static final String PSCouponPrivateCouponIllFormedJWT = "JWT is ill formed (possibly incorrectly signed)";
    public static final String PSCouponPrivateCouponWrongCouponId = "Incorrect CouponId";
    public static final String PSCouponWrongPlayerId = "The playerid who attempted to redeem this coupon is not listed in the coupon";
    public static final String PSCouponInactiveCoupon = "This coupon is currently inactive";
    public static final String PSCouponCouponWrongAppId = "This coupon is meant for another application (not the current app)";
    public static final String PSCouponOutOfDateRange = "Coupon out of date range - this coupon has expired";
    public static final String PSCouponJWTCouponWrongAppId = "Supplied JWT is incorrect";
    public static final String PSCouponNoRewardForPlayer = "This coupon has no reward for the current player, invalid fallthrough?";
    public static final String unauthorized = "The user is not authorized";
    public static final String couponNotFound = "The coupon is not found";
    public static final String invalidCoupon = "The coupon is not valid";
    public static final String failedToRedeem = "Failed to redeem the coupon";
    public static final String failedToValidate = "Failed to validate the coupon";
    public static final String dataStore = "Database Error, please try again";
    public static final String unexpectedError = "Unexpected error";
    public static final String serviceUnavailableError = "Service unavailable error";

    public final static String VALIDATE_COUPON = "validateCoupon";
    public final static String REDEEM_COUPON = "redeemCoupon";

    public String mMessage;
    public int mErrorCode = PSError.VALIDATE_COUPON_UNEXPECTED_ERROR;
    /**
     * Set by the body-taking constructor to the parsed code or -1; the three-argument constructor
     * leaves it at the int default 0.
     */
    public int mInternalErrorCode;
    public ThirdPartyError mThirdPartyError = null;

    public PSCouponError(String message, String responseBody, int errorCode) {
        // Delegates with no third-party error, so mMessage and mErrorCode are set before the body
        // is examined.
        this(message, errorCode, null);
        // JSON can start with {, [, ", 1, t, f, n
        if (responseBody != null && responseBody.startsWith("{")) {
            // A body that starts with '{' but is malformed makes Gson throw an unchecked exception
            // here, outside the try, and it propagates out of the constructor.
            JsonObject jsonObject = JsonParser.parseString(responseBody).getAsJsonObject();
            // -1 marks a body without a usable errorCode, including one where the key is absent.
            int internalErrorCode = -1;
            if (jsonObject.has("errorCode")) {
                try {
                    // Numbers and numeric strings both convert: {"errorCode":4104} and
                    // {"errorCode":"4104"} give 4104, while "abc" or a JSON null throws inside
                    // getAsInt, is caught, and the value stays -1.
                    internalErrorCode = jsonObject.get("errorCode").getAsInt();
                } catch (Exception e) {
                    // ignore
                }
            }
            mInternalErrorCode = internalErrorCode;
        } else {
            // A null body or one not starting with '{' also yields -1.
            mInternalErrorCode = -1;
        }
    }

    /**
     * Constructor
     *
     * @param errorCode       Unique, machine-readable identifier for this error.
     * @param thirdPartyError If not null then this error message is mainly caused by error in third party auth code.
     * @see PSError
     */
    public PSCouponError(String message, int errorCode, ThirdPartyError thirdPartyError) {
        // Throwable gets no message here, which is why getMessage is overridden below.
        super();
        mMessage = message;
        mErrorCode = errorCode;
        mThirdPartyError = thirdPartyError;
    }

    /**
     * Message of an error
     *
     * @return mMessage
     */
    @Override
    public String getMessage() {
        // Returns the caller's message, null if null was passed; Throwable's getLocalizedMessage
        // and toString go through this method, so they show it too.
        return mMessage;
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
     * Error code read from the response body, or -1 if none.
     *
     * @return An Integer value for using selecting error.
     */
    public int getInternalErrorCode() {
        // -1 when the body was null, not an object, lacked errorCode or held a non-integer value;
        // 0 when built with the three-argument constructor.
        return mInternalErrorCode;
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
