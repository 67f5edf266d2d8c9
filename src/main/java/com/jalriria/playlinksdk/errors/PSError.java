/*
 * Base throwable for the SDK's error types, holding integer error-code constants grouped by range
 * and a nested ThirdPartyError that bundles an int code with a list of code-and-message pairs.
 * PSError extends Throwable directly rather than Exception, so a catch of Exception does not catch
 * it. ThirdPartyError's constructors all funnel into the list constructor, which guarantees a
 * non-null list, and addErrorInfo drops null entries without complaint.
 */
package com.jalriria.playlinksdk.errors;

import java.util.ArrayList;

/**
 * Error Request Returned in Error Handler
 */
public class PSError extends Throwable {
    /**
     * Identity and email codes share the range 3000 to 3009; their declaration order does not
     * follow their numbers.
     */
    public static final int IDENTIFY_BY_EMAIL_UNEXPECTED_ERROR = 3002;
    public static final int VALIDATE_EMAIL_UNEXPECTED_ERROR = 3005;
    public static final int VALIDATE_IDENTITY_UNEXPECTED_ERROR = 3009;
    public static final int INVALID_EMAIL_ADDRESS = 3000;
    public static final int OTP_HAS_NOT_BEEN_EXPIRED = 3001;
    public static final int INVALID_OTP_CODE = 3003;
    public static final int OTP_NOT_MATCHING = 3004;
    public static final int VALIDATE_IDENTITY_NO_TOKEN_ERROR = 3006;
    public static final int VALIDATE_IDENTITY_TOKEN_HAS_EXPIRED = 3007;
    public static final int VALIDATE_IDENTITY_INVALID_TOKEN = 3008;

    /**
     * Coupon codes sit in the 4000s: 4000 to 4009 for validate and redeem outcomes, with 4003 and
     * 4004 unassigned, 4100 to 4116 for specific coupon rule failures, then 4401, 4500 and 4503.
     */
    public static final int VALIDATE_COUPON_COUPON_NOT_FOUND = 4000;
    public static final int VALIDATE_COUPON_COUPON_NOT_VALID = 4001;
    public static final int VALIDATE_COUPON_UNEXPECTED_ERROR = 4002;

    public static final int REDEEM_COUPON_UNEXPECTED_ERROR = 4005;
    public static final int VALIDATE_COUPON_USER_NOT_AUTH_ERROR = 4006;
    public static final int REDEEM_COUPON_USER_NOT_AUTH_ERROR = 4007;
    public static final int REDEEM_COUPON_IS_NOT_VALID_ERROR = 4008;
    public static final int REDEEM_COUPON_FAILED_REDEMPTION_ERROR = 4009;

    public static final int COUPON_JWT_WRONG_APP_ID = 4100;
    public static final int COUPON_NEEDS_JWT_OR_COUPONID = 4101;
    public static final int COUPON_ONE_TIME_USE_INVALID_JWT_OR_EXPIRED = 4102;
    public static final int COUPON_OUT_OF_DATE_RANGE = 4103;
    public static final int COUPON_TOO_MANY_REDEMPTIONS_PER_COUPON = 4104;
    public static final int COUPON_TOO_MANY_REDEMPTIONS_PER_PLAYER = 4105;
    public static final int COUPON_INACTIVE_COUPON = 4106;
    public static final int COUPON_PRIVATE_WRONG_PLAYER_ID = 4107;
    public static final int COUPON_ONE_TIME_USE_WRONG_PLAYER_ID = 4108;
    public static final int COUPON_PRIVATE_NO_JWT = 4109;
    public static final int COUPON_PRIVATE_COUPON_ILL_FORMED_JWT = 4110;
    public static final int COUPON_PRIVATE_WRONG_COUPON_ID = 4111;
    public static final int COUPON_PRIVATE_INVALID_JWT = 4112;
    public static final int COUPON_WRONG_APP_ID = 4113;
    public static final int COUPON_NOT_EXISTS = 4114;
    public static final int COUPON_UNEXPECTED_DATASTORE_EXCEPTION = 4115;
    public static final int COUPON_NO_REWARD_FOR_PLAYER = 4116;

    public static final int COUPON_PLAYER_NOT_AUTH = 4401;

    public static final int COUPON_UNEXPECTED_ERROR = 4500;
    public static final int COUPON_SERVICE_UNAVAILABLE_ERROR = 4503;

    /**
     * Leaves the Throwable message null; subclasses such as PSCouponError keep their own message
     * field instead.
     */
    public PSError() {
    }

    public PSError(String message) {
        super(message);
    }

    public PSError(String message, Throwable cause) {
        super(message, cause);
    }

    public PSError(Throwable cause) {
        super(cause);
    }

    /**
     * Static nested, so it can be created without any PSError instance.
     */
    public static class ThirdPartyError {
        public static class ErrorInfo {
            public final String code;
            public final String message;

            public ErrorInfo(String code, String message) {
                this.code = code;
                this.message = message;
            }
        }

        public int mErrorCode;
        /**
         * Public and mutable; the constructors ensure it starts non-null, even when null is passed
         * in.
         */
        public ArrayList<ErrorInfo> mErrorInfos;

        public ThirdPartyError(int errorCode) {
            // The cast picks the ErrorInfo overload; a bare null would match both two-argument
            // constructors and not compile. The result holds an empty list.
            this(errorCode, (ErrorInfo) null);
        }

        public ThirdPartyError(int errorCode, ErrorInfo errorInfo) {
            // Starts from a fresh empty list, then adds the single entry, which is skipped when
            // null.
            this(errorCode, new ArrayList<>());
            addErrorInfo(errorInfo);
        }

        public ThirdPartyError(int errorCode, ArrayList<ErrorInfo> errorInfos) {
            mErrorCode = errorCode;
            // A null list becomes a new empty list; a non-null list is stored as given, so later
            // changes by either holder are visible to the other.
            if (errorInfos == null) {
                mErrorInfos = new ArrayList<>();
            } else {
                mErrorInfos = errorInfos;
            }
        }

        /**
         * Adds entries one at a time through the single-item overload, so null elements are
         * dropped; a null or empty argument changes nothing.
         */
        public void addErrorInfo(ArrayList<ErrorInfo> errors) {
            if (errors != null && !errors.isEmpty()) {
                for (ErrorInfo e : errors) {
                    addErrorInfo(e);
                }
            }
        }

        public void addErrorInfo(ErrorInfo errorInfo) {
            if (errorInfo != null) {
                mErrorInfos.add(errorInfo);
            }
        }

        /**
         * Returns the stored list itself, so callers can change its contents.
         */
        public ArrayList<ErrorInfo> getErrorInfos() {
            return mErrorInfos;
        }
    }
}
